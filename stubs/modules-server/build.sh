#!/bin/bash
# Builds the stand-in modules server folder: modules.xml and one zip per module (its description.xml at the zip root).
# Usage: bash stubs/modules-server/build.sh [OUTDIR]   (default /tmp/lordui-modules-server)
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
out=${1:-/tmp/lordui-modules-server}
mkdir -p "$out"
cp "$here/modules.xml" "$out/"
for d in "$here"/../../src/main/resources/modules/ktm/autoclicker/*/; do
	[ -f "$d/description.xml" ] || continue
	zipName=$(sed -n 's/.*<Module name="\([^"]*\)" ver="\([^"]*\)".*/\1_\2/p' "$d/description.xml" | tr . _)
	rm -f "$out/$zipName.zip"
	jar --create --no-manifest --file "$out/$zipName.zip" -C "$d" description.xml
done
ls "$out"
