package ktm.lordui.io.xml;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.Package;
import ktm.lordui.data.PackageElement;
import ktm.lordui.data.Procedure;
import ktm.lordui.data.dataElement.generic.DataElement;
import ktm.lordui.data.objects.ClickerObjectInterface;
import ktm.lordui.data.objects.ConstantsPackage;
import ktm.lordui.data.shortcuts.Shortcuts;

/**
 * Writes projects, procedures, packages and global variables in the XML format read by {@link ProjectXML_IO_Load}.
 * Procedures and packages of the procedure tree are written under their short names (the loader rebuilds the
 * full names from the nesting), sub-procedures of data elements under their full names.
 */
public class ProjectXML_IO_Save extends ProjectXML_IO {
	final static String FLAG_PROCEDURE = "Procedure", FLAG_DEFAULT_CALL = "DefaultCall",
			FLAG_FUNCTION = "Function", FLAG_RETURNED_TYPE = "ReturnedType", FLAG_COMMENT = "Comment",
			FLAG_ICON = "Icon", FLAG_USER_CODE = "UserCode", FLAG_SHORTCUTS = "Shortcuts", FLAG_SHORTCUT = "Shortcut",
			FIELD_CHECK_WHILE_RUNNING = "checkWhileRunning";

	/**
	 * @param data project data
	 * @param packageContext package the saved elements are relative to ("" = the whole tree)
	 */
	public ProjectXML_IO_Save(AutoclickerData data, String packageContext) {
		super(data);
	}

	/**
	 * Saves the whole project (procedures, global variables, shortcuts) as an XML file.
	 */
	public void saveToFile(AutoclickerData data, File file, boolean saveObjectsToFiles) throws IOException {
		try (PrintWriter pw = new PrintWriter(file, "UTF-8")) {
			pw.print("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
			SaveXMLData out = new SaveXMLData(pw, saveObjectsToFiles, file);
			out.openFlag(FLAG_PROJECT, FIELD_PROJECT_VERSION, currentFileVersion + "");
			Package root = data.getProcedures().getRoot();
			for (int i = 0; i < root.elementsCount(); i++)
				saveAsXML(out, root.getElement(i));
			out.openFlag(FLAG_CONSTANTS);
			ConstantsPackage constants = data.getConstants().getRoot();
			for (int i = 0; i < constants.getSize(); i++)
				saveGlobalVariables(out, constants.getElement(i));
			out.closeFlag(FLAG_CONSTANTS);
			Shortcuts shortcuts = data.getShortcuts();
			out.openFlag(FLAG_SHORTCUTS, FIELD_CHECK_WHILE_RUNNING, shortcuts.isCheckShortcutsWhileAnyProcedureRunning() + "");
			for (int i = 0; i < shortcuts.getShortcutsCount(); i++) {
				out.openFlag(FLAG_SHORTCUT);
				shortcuts.getShortcut(i).saveToFile(out, this);
				out.closeFlag(FLAG_SHORTCUT);
			}
			out.closeFlag(FLAG_SHORTCUTS);
			out.closeFlag(FLAG_PROJECT);
			pw.print("\n");
			if (pw.checkError())
				throw new IOException(file.getAbsolutePath());
		}
	}

	/**
	 * Saves a procedure or a package with its whole content.
	 */
	public void saveAsXML(SaveXMLData out, PackageElement pe) throws IOException {
		if (pe.isProcedure()) {
			saveAsXML(out, (Procedure) pe);
			return;
		}
		Package p = (Package) pe;
		out.openFlag(FLAG_PACKAGE, FIELD_NAME, p.getShortName());
		for (int i = 0; i < p.elementsCount(); i++)
			saveAsXML(out, p.getElement(i));
		out.closeFlag(FLAG_PACKAGE);
	}

	/**
	 * Saves a procedure: argument definitions, data elements and (for procedures of the tree) their settings.
	 */
	public void saveAsXML(SaveXMLData out, Procedure procedure) throws IOException {
		boolean subprocedure = procedure.getParent() instanceof DataElement;
		out.openFlag(FLAG_PROCEDURE, FIELD_NAME, subprocedure ? procedure.getFullName() : procedure.getShortName());
		for (int i = 0; i < procedure.getArgumentDifinitionNo(); i++)
			procedure.getArgumentDefinition(i).saveAsXML(out);
		for (int i = 0; i < procedure.elementsCount(); i++)
			procedure.getElement(i).saveAsXML(out, this);
		if (!subprocedure) {
			if (procedure.isFunction()) {
				out.saveValue(FLAG_FUNCTION, "true");
				out.saveValue(FLAG_RETURNED_TYPE, procedure.getReturnedType().name());
			}
			if (procedure.getComment() != null && !procedure.getComment().isEmpty())
				out.saveValue(FLAG_COMMENT, procedure.getComment());
			if (!procedure.getCustomIconName().isEmpty())
				out.saveValue(FLAG_ICON, procedure.getCustomIconName());
			if (procedure.getUserCode() != null)
				out.saveValue(FLAG_USER_CODE, procedure.getUserCode());
			out.openFlag(FLAG_DEFAULT_CALL);
			procedure.getDefaultCall().saveAsXML(out, this);
			out.closeFlag(FLAG_DEFAULT_CALL);
		}
		out.closeFlag(FLAG_PROCEDURE);
	}

	/**
	 * Saves a global variable (a package with its content).
	 */
	public void saveGlobalVariables(SaveXMLData out, ClickerObjectInterface variable) throws IOException {
		XML_saveVariables.saveAsXMLImpl(variable, out);
	}
}
