package build;

import static org.apache.commons.text.StringEscapeUtils.escapeHtml4;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import ktm.lordui.data.DataElementToHelpFileMap;
import ktm.lordui.data.DataElementType;
import ktm.lordui.data.shortcut.ClickImage;
import ktm.lordui.lang.dataElementsHelp.DataElementsHelp;
import ktm.lordui.lang.dataElementsHelp.HelpItem;
import ktm.lordui.module.AbstractModule;
import modules.ktm.autoclicker.UserWindow.UserWindowModuleEditor;
import modules.ktm.autoclicker.remoteJava.RemoteJavaModuleEditor;
import modules.ktm.autoclicker.walutomat.WalutomatModuleEditor;

/** Writes the English "What is this?" pages: doc/lordui_manual_&lt;version&gt;/ under the folder given, one page per help item, named as DataElementToHelpFileMap.getHTMLFile names it. */
public class BuildHelpPages {
	public static void main(String[] args) {
		try {
			AbstractModule[] modules = {new UserWindowModuleEditor(), new RemoteJavaModuleEditor(), new WalutomatModuleEditor()};
			DataElementsHelp help = DataElementsHelp.getInstance("en", modules);
			write(args[0], help.getHelpItem(-1, null), DataElementToHelpFileMap.getHTMLFile(new ClickImage(null), "en", modules));
			for (DataElementType type : DataElementType.values())
				if (type != DataElementType.Extension) // the modules' steps, below
					write(args[0], help.getHelpItem(type, null), DataElementToHelpFileMap.getHTMLFile(type, null, modules));
			for (AbstractModule module : modules)
				for (int i = 0; i < module.getDataElementsCount(); i++) {
					String className = module.getDataElementClass(i).getName();
					write(args[0], help.getHelpItem(DataElementType.Extension, className), DataElementToHelpFileMap.getHTMLFile(DataElementType.Extension, className, modules));
				}
		} catch (Throwable e) {
			e.printStackTrace();
			System.exit(1);
		}
		System.exit(0); // the remoteJava module's RMI server would keep the program running
	}

	private static void write(String dir, HelpItem item, File page) throws IOException {
		if (item == null)
			return;
		page = new File(dir, page.getPath());
		page.getParentFile().mkdirs();
		String body = escapeHtml4(item.getLatex()).replaceAll("\\\\subsubsection\\{(.*)}", "<h2>$1</h2>").replaceAll("\\\\label\\{.*}", "")
				.replaceAll("\\\\begin\\{(itemize|enumerate)}", "<ul>").replaceAll("\\\\end\\{(itemize|enumerate)}", "</ul>").replace("\\item", "<li>")
				.replaceAll("\\{\\\\bf ([^}]*)}", "<b>$1</b>").replaceAll("\\{\\\\it ([^}]*)}", "<i>$1</i>").replace("\\\\", "<br>");
		Files.writeString(page.toPath(), "<html><head><meta charset=\"UTF-8\"><title>" + escapeHtml4(item.getHeader()) + "</title></head><body>" + body + "</body></html>\n");
	}
}
