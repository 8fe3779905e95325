package ktm.lordui.io;

import io.SaveByteBuffer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import ktm.lordui.data.PackageElement;

/**
 * Wraps a SaveByteBuffer and forwards every save unchanged. It also carries export options:
 * whether parsed trees are saved, optional filters for package elements and global variables, and
 * custom objects by key.
 */
public class SaveByteBufferLordui implements SaveByteBuffer{
	private SaveByteBuffer sbb;
	private boolean saveParsedTree;
	private Map<String, byte[]> customObjects;
	
	private SBBGlobalVariableFilter globalVariableFilter;
	private SBBProjectFilter projectFilter;
	
	public SaveByteBufferLordui(SaveByteBuffer sbb, boolean saveParsedTree){
		this.sbb = sbb;
		this.saveParsedTree = saveParsedTree;
		customObjects = new HashMap<>();
	}
	
	/**
	 * Set filter for global variables. If filter is set, the {@link SBBGlobalVariableFilter#saveGlobalVariable(String)} will be invoked to check if
	 * global variable should be exported
	 * @param globalVariableFilter
	 * @see SBBGlobalVariableFilter
	 */
	public void setGlobalVariableFilter(SBBGlobalVariableFilter globalVariableFilter) {
		// Passing null removes the filter, so every global variable is saved.
		this.globalVariableFilter = globalVariableFilter;
	}
	
	/**
	 * Set filter for package. If filter is set, the {@link SBBProjectFilter#savePackageElement(PackageElement)} will be invoked to check if
	 * package element should be exported.
	 * @param projectFilter
	 * @see SBBProjectFilter
	 */
	public void setProjectFilter(SBBProjectFilter projectFilter) {
		// Passing null removes the filter, so every package element is saved.
		this.projectFilter = projectFilter;
	}
	
	/**
	 * Check if the packadge element should be included in save.
	 * @param pe - an element to check.
	 * @return If procedure's code filter is set, invokes filter check procedure and return it's result. Returns true otherwise.
	 */
	public boolean savePackageElement(PackageElement pe){
		if (projectFilter == null)
			return true;
		return projectFilter.savePackageElement(pe);
	}
	
	/**
	 * Check if the global variable should be included in save.
	 * @param gv - an element to check.
	 * @return If variable's code filter is set, invokes filter check procedure and return it's result. Returns true otherwise.
	 */
	public boolean saveGlobalVariable(String gv){
		if (globalVariableFilter == null)
			return true;
		return globalVariableFilter.saveGlobalVariable(gv);
	}
	
	public void addCustomObject(String key, byte[] value){
		// A later value for the same key replaces the earlier one.
		customObjects.put(key, value);
	}
	
	public byte[] getCustomObect(String key){
		return customObjects.get(key);
	}
	
	public String[] getCustomObjectKeys(){
		// A new array is returned on each call, in the unspecified order of HashMap keys. With no
		// objects it is empty.
		return customObjects.keySet().toArray(new String[]{});
	}
	
	public boolean isSaveParsedTree(){
		return saveParsedTree;
	}

	@Override
	public void saveInt(int number) throws IOException {
		sbb.saveInt(number);
	}

	@Override
	public void saveString(String string) throws IOException {
		sbb.saveString(string);
	}

	@Override
	public void saveBool(boolean bool) throws IOException {
		sbb.saveBool(bool);
	}

	@Override
	public void saveFloat(float fl) throws IOException {
		sbb.saveFloat(fl);
	}

	@Override
	public void saveByte(byte[] bytes) throws IOException {
		sbb.saveByte(bytes);
	}

	@Override
	public void saveLong(long tick) throws IOException {
		sbb.saveLong(tick);
	}

	@Override
	public void saveDouble(double valDouble) throws IOException {
		sbb.saveDouble(valDouble);
	}

	@Override
	public void saveChar(char character) throws IOException {
		sbb.saveChar(character);
	}
}
