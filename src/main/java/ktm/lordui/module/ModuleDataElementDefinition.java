package ktm.lordui.module;

import java.lang.reflect.Constructor;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.dataElement.generic.DataElement;

/**
 * A data element type of a module: its class, instantiated by reflection.
 */
public class ModuleDataElementDefinition {

	private final Class<? extends DataElement> dataElementClass;

	public ModuleDataElementDefinition(Class<? extends DataElement> dataElementClass) {
		this.dataElementClass = dataElementClass;
	}

	public Class<? extends DataElement> getDataElementClass() {
		return dataElementClass;
	}

	/** New instance: through the (AutoclickerData) constructor if the class has one, else the no-argument one. */
	public DataElement createInstance(AutoclickerData data) {
		try {
			Constructor<? extends DataElement> ctor;
			try {
				ctor = dataElementClass.getConstructor(AutoclickerData.class);
				return ctor.newInstance(data);
			} catch (NoSuchMethodException e) {
				return dataElementClass.getConstructor().newInstance();
			}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException("Cannot create " + dataElementClass.getName(), e);
		}
	}
}
