/*
 * Stores application settings in five maps: strings, ints, booleans and byte arrays keyed by
 * integer id, and plugin byte arrays keyed by string. Subclasses read and write through the
 * protected accessors. save and load move all five maps through one binary stream in a fixed
 * section order: strings, ints, booleans, plugin data, byte data. Any new section or change of
 * order must be made in both methods. Subclasses decide through dontOverwriteValue which existing
 * entries survive a merging load.
 */
package elteMex;

import io.OpenByteBuffer;
import io.SaveByteBuffer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public abstract class AppSettings {

	private final Map<Integer, String> strings = new HashMap<Integer, String>();
	private final Map<Integer, Integer> ints = new HashMap<Integer, Integer>();
	private final Map<Integer, Boolean> bools = new HashMap<Integer, Boolean>();
	private final Map<Integer, byte[]> byteData = new HashMap<Integer, byte[]>();
	/**
	 * Unlike the other maps, this one is keyed by a plugin's string id and is reachable through
	 * public methods.
	 */
	private final Map<String, byte[]> pluginData = new HashMap<String, byte[]>();
	
	
	protected void putInt(int id, int value){
		ints.put(id, value);
	}
	
	/**
	 * Returns null, not zero, when the id was never stored, so callers that unbox the result must
	 * check for null first.
	 */
	protected Integer getInt(int id){
		return ints.get(id);
	}
	
	protected void putBool(int id, boolean value){
		bools.put(id, value);
	}
	
	protected Boolean getBool(int id){
		return bools.get(id);
	}
	
	protected void putString(int id, String value){
		strings.put(id, value);
	}
	
	protected String getString(int id){
		return strings.get(id);
	}
	
	protected void removeString(int id){
		strings.remove(id);
	}
	
	protected void putByteData(int id, byte[] value){
		byteData.put(id, value);
	}
	
	protected byte[] getByteData(int id){
		return byteData.get(id);
	}
	
	protected void removeByteData(int id){
		byteData.remove(id);
	}
	
	public void putPluginData(String id, byte[] value){
		pluginData.put(id, value);
	}
	
	public byte[] getPluginData(String id){
		return pluginData.get(id);
	}
	
	
	/**
	 * Consulted only by load when clear is false and the id already has a value; returning true
	 * keeps the current value instead of the one read.
	 */
	protected abstract boolean dontOverwriteValue(int id);
	
	protected abstract boolean dontOverwriteValue(String id);
	
	/**
	 * Each section is a count followed by that many entries; the stored id comes before each
	 * value, and byte arrays carry their length before their bytes.
	 */
	public final void save(SaveByteBuffer sbb)throws IOException{
		
		// ustawienia tekstowe
		sbb.saveInt(strings.size());			// ile
		// The key set is copied to an array so each key can be indexed and looked up again in the
		// map while writing.
		Integer[] keys = new Integer[strings.keySet().size()];
		strings.keySet().toArray(keys);
		for (int i=0; i<strings.size(); i++){
			sbb.saveInt(keys[i]);		// ID
			sbb.saveString(strings.get(keys[i]));			
		}

		// ustawienia liczbowe
		sbb.saveInt(ints.size());			// ile
		keys = new Integer[ints.keySet().size()];
		ints.keySet().toArray(keys);
		for (int i=0; i<ints.size(); i++){
			sbb.saveInt(keys[i]);		// ID
			sbb.saveInt(ints.get(keys[i]));			
		}

		// ustawienia boolowskie
		sbb.saveInt(bools.size());			// ile
		keys = new Integer[bools.keySet().size()];
		bools.keySet().toArray(keys);
		for (int i=0; i<bools.size(); i++){
			sbb.saveInt(keys[i]);		// ID
			sbb.saveBool(bools.get(keys[i]));			
		}

		// dane z pluginow
		sbb.saveInt(pluginData.size());			// ile
		String[] strKeys = new String[pluginData.keySet().size()];
		pluginData.keySet().toArray(strKeys);
		for (int i=0; i<pluginData.size(); i++){
			sbb.saveString(strKeys[i]);		// ID
			byte[] data = pluginData.get(strKeys[i]);
			// The length prefix lets load allocate an array of exactly this size before reading
			// the bytes.
			sbb.saveInt(data.length);			
			sbb.saveByte(data);
		}
		
		// dane bajtowe
		sbb.saveInt(byteData.size());			// ile
		keys = new Integer[byteData.keySet().size()];
		byteData.keySet().toArray(keys);
		for (int i=0; i<byteData.size(); i++){
			sbb.saveInt(keys[i]);		// ID
			byte[] data = byteData.get(keys[i]);
			sbb.saveInt(data.length);			
			sbb.saveByte(data);
		}
		
	}
	
	/**
	 * With clear true, each section's map is emptied and refilled from the stream. With clear
	 * false, entries are merged. For example, if id 5 holds "a" and the stream holds "b", the
	 * result is "a" when dontOverwriteValue(5) is true and "b" otherwise. An id missing from the
	 * map always takes the stream's value.
	 */
	public void load(OpenByteBuffer obb, boolean clear, boolean admin)throws IOException{
		
		// wczytaj ustawienia tekstowe
		Integer key;
		int n = obb.readInt();	// ile
		if (clear)
			strings.clear();
		for (int i=0; i<n; i++){
			key = obb.readInt();		// ID
			String val = obb.readString();
			if (clear)
				strings.put(key, val);
			else if (strings.get(key)==null || !dontOverwriteValue(key))
				strings.put(key, val);
		}

		// wczytaj ustawienia liczbowe
		n = obb.readInt();	// ile
		if (clear)
			ints.clear();
		for (int i=0; i<n; i++){
			key = obb.readInt();		// ID
			int val = obb.readInt();
			if (clear)
				ints.put(key, val);
			else if (ints.get(key)==null || !dontOverwriteValue(key))
				ints.put(key, val);
		}
		
		// wczytaj ustawienia boolowskie
		n = obb.readInt();	// ile
		if (clear)
			bools.clear();
		for (int i=0; i<n; i++){
			key = obb.readInt();		// ID
			boolean val = obb.readBool();
			if (clear)
				bools.put(key, val);
			else if (bools.get(key)==null || !dontOverwriteValue(key))
				bools.put(key, val);
		}		
	
		// Input that ends after the boolean section is accepted; the plugin and byte maps are then
		// left untouched even when clear is true, because their clearing comes after this check.
		if (obb.eof())
			return;
		
		// wczytaj dane z pluginow
		n = obb.readInt();	// ile
		if (clear)
			pluginData.clear();
		String strKey;
		for (int i=0; i<n; i++){
			strKey = obb.readString();		// ID
			// Reads the length prefix written by save, then fills exactly that many bytes.
			byte[] values = new byte[obb.readInt()];
			obb.readByte(values);
			if (clear)
				pluginData.put(strKey, values);
			else if (pluginData.get(strKey)==null || !dontOverwriteValue(strKey))
				pluginData.put(strKey, values);
		}
				
		if (obb.eof())
			return;
		
		// wczytaj dane bajtowe
		n = obb.readInt();	// ile
		if (clear)
			byteData.clear();
		for (int i=0; i<n; i++){
			key = obb.readInt();		// ID
			byte[] values = new byte[obb.readInt()];
			obb.readByte(values);
			if (clear)
				byteData.put(key, values);
			else if (byteData.get(key)==null || !dontOverwriteValue(key))
				byteData.put(key, values);
		}

		
	}
	
}
