package ktm.lordui.io.xml;

import java.io.File;
import java.io.IOException;
import java.util.List;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Package;
import ktm.lordui.data.Procedure;
import ktm.lordui.data.dataElement.generic.DataElement;
import ktm.lordui.data.dataElement.standardSyntax.ProcedureCallByNameElement;
import ktm.lordui.data.dataElement.standardSyntax.ProcedureCallByReferenceElement;
import ktm.lordui.data.objects.ClickerObjectInterface;
import ktm.lordui.data.objects.ConstantsPackage;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.data.shortcuts.Shortcut;
import ktm.lordui.lang.LangSupportEngine;

import elteMex.xml.FlagaXML;

/**
 * Reads the XML format written by {@link ProjectXML_IO_Save}: whole projects, clipboard contents and single elements.
 * A package context is the prefix (empty or ending with ':') of the full names of the loaded procedures and variables.
 */
public class ProjectXML_IO_Load extends ProjectXML_IO {

	public ProjectXML_IO_Load(AutoclickerData data) {
		super(data);
	}

	/**
	 * Loads an XML project file and merges it into the data (loaded procedures and variables replace those of the
	 * same name).
	 */
	public void loadFromFile(AutoclickerData data, File file, String packageContext) throws IOException {
		FlagaXML root = XML_JDOM_Flag.loadProject(file);
		if (root == null || !root.name().equals(FLAG_PROJECT))
			throw new IOException("Wrong format: " + file.getAbsolutePath());
		int version = 1;
		try {
			if (root.field(FIELD_PROJECT_VERSION) != null)
				version = Integer.parseInt(root.field(FIELD_PROJECT_VERSION).trim());
		} catch (NumberFormatException e) {
		}
		LoadXMLObject loadObject = new LoadXMLObject(file, version);
		for (FlagaXML flag : root.getSubFlags()) {
			String name = flag.name();
			if (name.equals(FLAG_PACKAGE))
				data.getProcedures().addPackageElement(loadPackage(flag, data, packageContext), true);
			else if (name.equals(ProjectXML_IO_Save.FLAG_PROCEDURE))
				data.getProcedures().addPackageElement(loadProcedure(flag, data, packageContext), true);
			else if (name.equals(FLAG_CONSTANTS))
				loadConstants(flag, data, packageContext, loadObject);
			else if (name.equals(ProjectXML_IO_Save.FLAG_SHORTCUTS)) {
				String check = flag.field(ProjectXML_IO_Save.FIELD_CHECK_WHILE_RUNNING);
				if (check != null)
					data.getShortcuts().setCheckShortcutsWhileAnyProcedureRunning(Boolean.parseBoolean(check));
				for (FlagaXML shortcutFlag : flag.getSubFlags(ProjectXML_IO_Save.FLAG_SHORTCUT)) {
					Shortcut shortcut = new Shortcut(data);
					shortcut.loadFromXML(shortcutFlag, this);
					data.getShortcuts().addShortcut(shortcut);
				}
			}
		}
		data.getProcedures().refreshKeys();
		data.getProcedures().treeStructureChanged();
	}

	private void loadConstants(FlagaXML constantsFlag, AutoclickerData data, String context, LoadXMLObject loadObject)
			throws IOException {
		for (FlagaXML flag : constantsFlag.getSubFlags()) {
			if (flag.name().equals(FLAG_VARIABLES_PACKAGE))
				loadConstants(flag, data, context + flag.field(FIELD_NAME) + ":", loadObject);
			else
				addConstant(data, XML_LoadVariables.loadFromXMLImpl(flag, loadObject, context));
		}
	}

	/** Adds a variable; packages are merged with the existing ones variable by variable */
	private void addConstant(AutoclickerData data, ClickerObjectInterface co) {
		if (co instanceof ConstantsPackage && ((ConstantsPackage) co).getSize() > 0) {
			ConstantsPackage p = (ConstantsPackage) co;
			for (int i = 0; i < p.getSize(); i++)
				addConstant(data, p.getElement(i));
		} else
			data.getConstants().addConstant(co);
	}

	/**
	 * Loads a clipboard/drag&amp;drop content: a data element, a procedure, a package, a variable, or for the export
	 * roots ({@link #LorduiExportData}, {@link #LorduiExportVariables}) an array of the contained objects.
	 * @return the loaded object, null for an unknown flag
	 */
	public Object loadElement(FlagaXML root, AutoclickerData data, String packageContext, LoadXMLObject loadObject)
			throws IOException {
		String name = root.name();
		if (name.equals(FLAG_PROCEDURE_ELEMENET))
			return loadDataElement(root, data);
		if (name.equals(ProjectXML_IO_Save.FLAG_PROCEDURE))
			return loadProcedure(root, data, packageContext);
		if (name.equals(FLAG_PACKAGE))
			return loadPackage(root, data, packageContext);
		if (name.equals(FLAG_CONSTANT))
			return XML_LoadVariables.loadFromXMLImpl(root, loadObject, packageContext);
		if (name.equals(LorduiExportData) || name.equals(LorduiExportVariables) || name.equals(FLAG_CONSTANTS)) {
			List<FlagaXML> flags = root.getSubFlags();
			Object[] result = new Object[flags.size()];
			for (int i = 0; i < result.length; i++)
				result[i] = loadElement(flags.get(i), data, packageContext, loadObject);
			return result;
		}
		return null;
	}

	/**
	 * Creates a data element from its <code>ProcedureElement</code> flag.
	 */
	public DataElement loadDataElement(FlagaXML flag, AutoclickerData data) throws IOException {
		String type = flag.field("type");
		if (!flag.name().equals(FLAG_PROCEDURE_ELEMENET) || type == null)
			throw new IOException(LangSupportEngine.nieznanyTyp(flag.name()));
		DataElement de;
		if (type.equals("CallProcByName"))
			de = new ProcedureCallByNameElement("", data.getProcedures());
		else if (type.equals("Subprocedure"))
			de = new ProcedureCallByReferenceElement("", data);
		else {
			DataElementType det = DataElementType.fromCaseInsensitiveName(type);
			if (det != null && det != DataElementType.Extension)
				de = det.createInstance(data);
			else
				de = data.getModules() == null ? null : data.createDataElementFromExtension(type);
		}
		if (de == null)
			throw new IOException(LangSupportEngine.nieznanyTyp(type));
		de.loadFromXML(flag, this);
		return de;
	}

	private Package loadPackage(FlagaXML flag, AutoclickerData data, String context) throws IOException {
		String fullName = context + flag.field(FIELD_NAME);
		Package p = new Package(fullName, data);
		for (FlagaXML sub : flag.getSubFlags()) {
			if (sub.name().equals(FLAG_PACKAGE))
				p.addElement(loadPackage(sub, data, fullName + ":"));
			else if (sub.name().equals(ProjectXML_IO_Save.FLAG_PROCEDURE))
				p.addElement(loadProcedure(sub, data, fullName + ":"));
		}
		return p;
	}

	private Procedure loadProcedure(FlagaXML flag, AutoclickerData data, String context) throws IOException {
		Procedure p = new Procedure(context + flag.field(FIELD_NAME), data);
		loadProcedureFromXML(flag, p, context);
		return p;
	}

	/**
	 * Fills a procedure (of the tree or a sub-procedure of a data element) from its <code>Procedure</code> flag.
	 */
	public void loadProcedureFromXML(FlagaXML flag, Procedure target, String packageContext) throws IOException {
		String name = flag.field(FIELD_NAME);
		if (name != null && !(packageContext + name).equals(target.getFullName()))
			target.setFullName(packageContext + name);
		for (FlagaXML f : flag.getSubFlags("Attribute")) {
			Procedure.ArgumentDef ad = target.new ArgumentDef();
			ad.loadFromXML(f);
			target.addArgumentDefinition(ad, null);
		}
		for (FlagaXML f : flag.getSubFlags(FLAG_PROCEDURE_ELEMENET))
			target.addElement(loadDataElement(f, getData()));
		FlagaXML f = flag.getSubflag(ProjectXML_IO_Save.FLAG_FUNCTION, false);
		if (f != null && Boolean.parseBoolean(f.caption().trim())) {
			target.setFunction(true);
			f = flag.getSubflag(ProjectXML_IO_Save.FLAG_RETURNED_TYPE, false);
			if (f != null && ObjectType.fromString(f.caption().trim()) != null)
				target.setReturnedType(ObjectType.fromString(f.caption().trim()));
		}
		f = flag.getSubflag(ProjectXML_IO_Save.FLAG_COMMENT, false);
		if (f != null)
			target.setComment(f.caption());
		f = flag.getSubflag(ProjectXML_IO_Save.FLAG_ICON, false);
		if (f != null)
			target.setCustomIcon(f.caption());
		f = flag.getSubflag(ProjectXML_IO_Save.FLAG_DEFAULT_CALL, false);
		if (f != null)
			target.getDefaultCall().loadFromXML(f.getSubflag(FLAG_PROCEDURE_ELEMENET, true), this);
		else
			for (int i = target.getDefaultCall().getArgumentsCount(); i < target.getArgumentDifinitionNo(); i++)
				target.getDefaultCall().addArgument();
		f = flag.getSubflag(ProjectXML_IO_Save.FLAG_USER_CODE, false);
		if (f != null)
			target.setUserCode(f.caption());
	}
}
