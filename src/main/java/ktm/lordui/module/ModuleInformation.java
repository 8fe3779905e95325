package ktm.lordui.module;

import elteMex.Version;

/**
 * Description of an installed (managed) module, read from its description.xml.
 * Status: 0 loaded, 2 removed and 3 installed (both take effect after a restart).
 */
public class ModuleInformation {

	private String moduleName;
	private String moduleUserName;
	private String description;
	private String declarationClass;
	private Version version;
	private boolean forAllUsers;
	private Module module;
	private byte status;

	public ModuleInformation() {
	}

	public String getModuleName() {
		return moduleName;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	public String getModuleUserName() {
		return moduleUserName;
	}

	public void setModuleUserName(String moduleUserName) {
		this.moduleUserName = moduleUserName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDeclarationClass() {
		return declarationClass;
	}

	public void setDeclarationClass(String declarationClass) {
		this.declarationClass = declarationClass;
	}

	public Version getVersion() {
		return version;
	}

	public void setVersion(Version version) {
		this.version = version;
	}

	public boolean isForAllUsers() {
		return forAllUsers;
	}

	public void setForAllUsers(boolean forAllUsers) {
		this.forAllUsers = forAllUsers;
	}

	public Module getModule() {
		return module;
	}

	public void setModule(Module module) {
		this.module = module;
	}

	public byte getStatus() {
		return status;
	}

	public void setStatus(byte status) {
		this.status = status;
	}
}
