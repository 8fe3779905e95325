package ktm.parvusUpdate.server;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HexFormat;

import ktm.parvusUpdate.common.AbstractUpdateConstants;
import ktm.parvusUpdate.common.elteMex.FileTools;
import ktm.parvusUpdate.common.elteMex.ParvusFile;
import ktm.parvusUpdate.common.elteMex.Version;
import ktm.parvusUpdate.common.elteMex.xml.Flag;
import ktm.parvusUpdate.common.elteMex.xml.FlagField;
import ktm.parvusUpdate.common.elteMex.xml.XMLParser;

/**
 * Prepares the folder that a static HTTP server publishes under getServerPath(): the new version's files,
 * the file list (fileArch.xml), version.txt and the autodownload/ folder with the updater.
 */
public class Main {
	public static final String VERSION_FILE = "version.txt";

	public static void main(String[] args, AbstractUpdateConstants c) {
		if (args.length < 3 || args.length > 4) {
			System.out.println("usage (" + c.applicationName() + " update server): <new version folder> <server folder> <version, e.g. 4.0.7> [folder with the "
					+ c.downloadJarName() + " to publish in " + c.autoDownloadLinuxDirOnServer() + "]");
			System.exit(2);
		}
		try {
			Version version = Version.parse(args[2]);
			File src = new File(args[0]).getAbsoluteFile();
			File dst = new File(args[1]).getAbsoluteFile();
			if (!src.isDirectory() || dst.toPath().startsWith(src.toPath())) {
				throw new IOException("not a folder, or it holds the server folder: " + src);
			}
			Flag arch = new Flag("fileArch", new ArrayList<FlagField>());
			arch.fields.add(new FlagField("version", version.toString()));
			int count = publish(src, "", dst, arch, c);
			if (args.length == 4) {
				File[] files = new File(args[3]).listFiles();
				if (files == null) {
					throw new IOException("not a folder: " + args[3]);
				}
				for (File f : files) {
					if (f.isFile()) {
						copy(f, new File(dst, c.autoDownloadLinuxDirOnServer() + f.getName()));
					}
				}
			}
			Flag root = new Flag();
			root.subflags.add(arch);
			String archPath = new File(dst, c.serverArchFileName()).getPath();
			root.writeOut(archPath);
			if (new XMLParser().readFile(archPath).subflag("fileArch").subflags.size() != count) {
				throw new IOException("fileArch.xml does not read back");
			}
			version.writeVersion(new File(dst, VERSION_FILE), ".", null);
			if (!new File(dst, c.autoDownloadLinuxDirOnServer() + c.downloadJarName()).isFile()) {
				System.out.println("warning: no " + c.autoDownloadLinuxDirOnServer() + c.downloadJarName()
						+ ": clients cannot start the update");
			}
			System.out.println(c.applicationName() + " " + version + ": " + count + " files published in " + dst
					+ ", to be served as " + c.getServerPath());
		} catch (IOException | NumberFormatException e) {
			System.err.println("error: " + e.getMessage());
			System.exit(1);
		}
	}

	private static int publish(File dir, String prefix, File dst, Flag arch, AbstractUpdateConstants c)
			throws IOException {
		File[] files = dir.listFiles();
		Arrays.sort(files);
		int count = 0;
		for (File f : files) {
			String path = prefix + f.getName();
			if (f.isDirectory()) {
				count += publish(f, path + c.slashOnServer(), dst, arch, c);
			} else if (path.equals(c.serverArchFileName()) || path.equals(VERSION_FILE)
					|| (path + c.slashOnServer()).startsWith(c.autoDownloadLinuxDirOnServer())) {
				System.out.println("skipped (name reserved on the server): " + path);
			} else if (!path.matches("[^=<>\"!\\t\\r\\n]*")) {
				System.out.println("skipped (name the file list cannot hold): " + path);
			} else {
				Flag file = new Flag("file", new ArrayList<FlagField>());
				file.fields.add(new FlagField("path", path));
				file.fields.add(new FlagField("size", String.valueOf(f.length())));
				file.fields.add(new FlagField("md5", md5(f)));
				arch.subflags.add(file);
				copy(f, new File(dst, path));
				count++;
			}
		}
		return count;
	}

	private static void copy(File src, File dst) throws IOException {
		ParvusFile target = new ParvusFile(dst);
		target.createPathToFile();
		FileTools.copyFile(src, target);
	}

	public static String md5(File f) throws IOException {
		try {
			return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(Files.readAllBytes(f.toPath())));
		} catch (NoSuchAlgorithmException e) {
			throw new IOException(e);
		}
	}
}
