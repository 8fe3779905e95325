// Stand-in for the maker's parvusUpdater.jar, which is not in this repository. UpdateClient downloads it from
// <update server>/autodownload/ and runs: java -jar parvusUpdater.jar [-debug] -rootDir DIR [-country CC] [-prevExe X] [-command CMD...]
// It signals upd_proc_exec, fetches the files that the server's fileArch.xml lists and that differ from those in DIR,
// moves them into DIR, deletes the files that the previous fileArch.xml listed and the new one drops, and keeps the
// new list as DIR/fileArch.xml. The server URL: property lordui.updateServer, else the jar's entry updateServer.txt.
package standin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URI;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ktm.lordui.update.LorduiUpdateSettings;
import ktm.parvusUpdate.common.AbstractUpdateConstants;
import ktm.parvusUpdate.common.elteMex.FileTools;
import ktm.parvusUpdate.common.elteMex.ParvusFile;
import ktm.parvusUpdate.common.elteMex.xml.Flag;
import ktm.parvusUpdate.common.elteMex.xml.XMLParser;
import ktm.parvusUpdate.server.Main;

public class ParvusUpdater {
	public static void main(String[] args) throws Exception {
		LorduiUpdateSettings c = LorduiUpdateSettings.getInstance();
		AbstractUpdateConstants.setConstants(c);
		// UpdateClient runs this jar from <user.home>/.lorduiupdate/ without Lordui's -Duser.home: take that home from there
		File jar = new File(ParvusUpdater.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		if (jar.isFile() && jar.getParentFile().getName().equals(c.getApplicationSubfolderInHomeDir())) {
			System.setProperty("user.home", jar.getParentFile().getParent());
		}
		File root = null;
		List<String> command = new ArrayList<String>();
		for (int i = 0; i < args.length; i++) {
			if (args[i].equals("-rootDir")) {
				root = new File(args[++i]).getAbsoluteFile().toPath().normalize().toFile();
			} else if (args[i].equals("-country") || args[i].equals("-prevExe")) {
				i++;
			} else if (args[i].equals("-command")) {
				while (++i < args.length) {
					command.add(args[i]);
				}
			}
		}
		if (root == null) {
			System.err.println("usage: [-debug] -rootDir DIR [-country CC] [-prevExe X] [-command CMD...]");
			System.exit(2);
		}
		c.getUpdateStartedFile().createNewFile();
		PrintStream log = new PrintStream(ParvusFile.getUpdateTmpFolderPath(c.getApplicationSubfolderInHomeDir()) + "update.log");
		if (System.getProperty("lordui.updateServer") == null) {
			try (InputStream in = ParvusUpdater.class.getResourceAsStream("/updateServer.txt")) {
				if (in != null) {
					System.setProperty("lordui.updateServer", new String(in.readAllBytes(), "UTF-8").trim());
				}
			}
		}
		try {
			update(root, c, log);
			if (!command.isEmpty() && new File(root, command.get(0)).isFile()) {
				command.set(0, new File(root, command.get(0)).getPath());
				new ProcessBuilder(command).directory(root).start();
			}
		} catch (Exception e) {
			e.printStackTrace(log);
		}
		log.close();
	}

	private static void update(File root, AbstractUpdateConstants c, PrintStream log) throws Exception {
		String server = c.getServerPath();
		File tmp = new File(root, c.upgradeDirectoryName());
		FileTools.deleteRec(tmp);
		File newArch = new File(tmp, c.serverArchFileName());
		new ParvusFile(newArch).createPathToFile();
		ParvusFile.donwloadFile(new URL(server + c.serverArchFileName()), newArch);
		Flag arch = new XMLParser().readFile(newArch.getPath()).subflag("fileArch");
		log.println("server " + server + ", version " + arch.field("version") + ", into " + root.getAbsolutePath());
		Set<String> paths = new HashSet<String>();
		List<String> changed = new ArrayList<String>();
		for (Flag f : arch.subflags("file")) {
			String path = f.field("path");
			if (!root.toPath().resolve(path).normalize().startsWith(root.toPath())) {
				throw new IOException("path outside the program folder: " + path);
			}
			paths.add(path);
			File local = new File(root, path);
			if (local.isFile() && Main.md5(local).equals(f.field("md5"))) {
				continue;
			}
			File part = new File(tmp, path);
			new ParvusFile(part).createPathToFile();
			ParvusFile.donwloadFile(new URL(server + new URI(null, null, path, null).getRawPath()), part);
			if (!Main.md5(part).equals(f.field("md5"))) {
				throw new IOException("checksum differs: " + path);
			}
			changed.add(path);
		}
		for (String path : changed) {
			File target = new File(root, path);
			new ParvusFile(target).createPathToFile();
			for (int i = 0; ; i++) {
				try {
					Files.move(new File(tmp, path).toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING,
							StandardCopyOption.ATOMIC_MOVE);
					break;
				} catch (IOException e) {
					if (i == 120) {
						throw e;
					}
					sleep();
				}
			}
			log.println("updated " + path);
		}
		File oldArch = new File(root, c.localArchFileName());
		if (oldArch.isFile()) {
			for (Flag f : new XMLParser().readFile(oldArch.getPath()).subflag("fileArch").subflags("file")) {
				if (!paths.contains(f.field("path")) && new File(root, f.field("path")).delete()) {
					log.println("deleted " + f.field("path"));
				}
			}
		}
		Files.move(newArch.toPath(), oldArch.toPath(), StandardCopyOption.REPLACE_EXISTING);
		FileTools.deleteRec(tmp);
		log.println("done");
	}

	private static void sleep() {
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
		}
	}
}
