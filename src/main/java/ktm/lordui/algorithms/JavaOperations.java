package ktm.lordui.algorithms;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ktm.lordui.data.exceptions.AutoclickerRuntimeException;
import ktm.lordui.grammatica.treeElements.AbstractTreeElement;
import ktm.lordui.grammatica.treeElements.AtomValue;

/**
 * Operacje na języku Java, takie jak znajdowanie metody, wykonywanie metody itd.
 *
 */
public class JavaOperations {
	private static JavaOperations instance;
	
	public static JavaOperations getInstance() {
		if(instance==null)
			instance = new JavaOperations();
		return instance;
	}
	
	private JavaOperations() {
		super();

		primitiveWrapperMap.put(Boolean.TYPE, Boolean.class);
		primitiveWrapperMap.put(Byte.TYPE, Byte.class);
		primitiveWrapperMap.put(Character.TYPE, Character.class);
		primitiveWrapperMap.put(Short.TYPE, Short.class);
		primitiveWrapperMap.put(Integer.TYPE, Integer.class);
		primitiveWrapperMap.put(Long.TYPE, Long.class);
		primitiveWrapperMap.put(Double.TYPE, Double.class);
		primitiveWrapperMap.put(Float.TYPE, Float.class);
		primitiveWrapperMap.put(Void.TYPE, Void.TYPE);
		
		primiteClasses.put("int", Integer.TYPE);
		primiteClasses.put("long", Long.TYPE);
		primiteClasses.put("double", Double.TYPE);
		primiteClasses.put("float", Float.TYPE);
		primiteClasses.put("bool", Boolean.TYPE);
		primiteClasses.put("char", Character.TYPE);
		primiteClasses.put("byte", Byte.TYPE);
		primiteClasses.put("void", Void.TYPE);
		primiteClasses.put("short", Short.TYPE);
		
	}

	private final Map<Class<?>, Class<?>> primitiveWrapperMap = new HashMap<Class<?>, Class<?>>();
	private final Map<String, Class<?>> primiteClasses = new HashMap<String, Class<?>>();


	/**
	 * Uzyskuje klasę o podanej nazwie.
	 * @param className Nazwa klasy
	 * @return Klasa o podanej nazwie.
	 */
	public Class<?> getClass(String className) {
		Class<?> clazz = primiteClasses.get(className);
		if(clazz!=null)return clazz;
		try {
			clazz = Class.forName(className);
			return clazz;
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	/**
	 * Sprawdza, czy parametry zgadzają z listą parametrów metody
	 * @param args Lista parametrów, jaką mamy
	 * @param classes Lista parametrów, jaką ma metoda
	 * @return czy parametry zgadzają się z parametrami metody
	 */
	private boolean parameterMatches(List<AbstractTreeElement> args, Class<?>[] classes) {
		for(int i=0; i<args.size(); i++) {
			Object obj = ((AtomValue) args.get(i)).getValue();
			Class<?> clazz = classes[i];
			if(clazz.isPrimitive()) {
				clazz = primitiveWrapperMap.get(clazz);
			}
			if(obj!=null) {
				if(!clazz.isInstance(obj))
					return false;
			}
		}
		return true;
	}


	/**
	 * Uzyskuje metodę po nazwie i parametrach
	 * @param clazz Klasa, której mamy szukać metody
	 * @param methodName Nazwa metody
	 * @param args Parametry metody
	 * @return Metoda jako Method
	 */
	public Method getMethod(Class<?> clazz, String methodName,List<AbstractTreeElement> args) {
		Method[] methods = clazz.getMethods();
		Method m = null;
		for(int i=0; i<methods.length; i++) {
			if(methods[i].getName().equals(methodName)) {
				if(methods[i].getParameterTypes().length == args.size()) {
					if(parameterMatches(args,methods[i].getParameterTypes())) {
						m = methods[i];
					}
				}
			}
		}
		if(m == null) {
			String s = "";
			for(int i=0; i<args.size(); i++) {
				if(i>0)
					s += ",";
				Object value = ((AtomValue) args.get(i)).getValue();
				s += value == null ? "null" : value.getClass().getName();
			}
			throw new AutoclickerRuntimeException("Method not found: "+clazz.getName()+"::"+methodName+"("+s+")");
		}
		return m;
	}

	/**
	 * Wykonuje metodę o podanych parametrach opartą na danym obiekcie
	 * @param baseObject obiekt, na którym zbudowana ma być metoda
	 * @param method Metoda do wykonania
	 * @param args Parametry, z jakimi metoda ma zostać wykonana
	 * @return Wynik operacji
	 */
	public Object invoke(Object baseObject,Method method,List<AbstractTreeElement> args) {
		Object[] parsedArgs = new Object[args.size()];
		for(int i=0; i<args.size(); i++)
			parsedArgs[i] = ((AtomValue) args.get(i)).getValue();
		Object ret = null;
		try {
			ret = method.invoke(baseObject, parsedArgs);
		} catch (IllegalAccessException e) {
			throw new AutoclickerRuntimeException(e);
		} catch (IllegalArgumentException e) {
			throw new AutoclickerRuntimeException(e);
		} catch (InvocationTargetException e) {
			throw new AutoclickerRuntimeException(e);
		}
		return ret;
	}


	/**
	 * Szuka komponentu o zadanej wartości
	 * @param f Okno, na którym ma zostać przeproeadzona operacja wyszukiwania
	 * @param funName Nazwa funkcji komponentu, od wartości której jest szukana (np. getText(), isVisible() itd.)
	 * @param searchedValue Wartość, której komponent musi spełniać
	 * @return Znaleziony komponent
	 */
	public Component findComponent(Container f, String funName,Object searchedValue) {
		Class<?>[] pt = new Class[0];
		Object[] p = new Object[0];
		for(int i=0; i<f.getComponentCount(); i++) {
			Component c = f.getComponent(i);
			try {
				Method m = c.getClass().getMethod(funName, pt);
				try {
					Object val = m.invoke(c, p);
					if(val!=null)
						if(val.equals(searchedValue))
							return c;
				} catch (IllegalAccessException e) {
				} catch (IllegalArgumentException e) {
				} catch (InvocationTargetException e) {
				}
			} catch (NoSuchMethodException e) {
			} catch (SecurityException e) {
			}
			if(c instanceof Container && c.isVisible()) {
				Component c2 = findComponent((Container)c, funName,searchedValue);
				if(c2!=null && c2.isVisible()) {
					return c2;
				}
			}
		}
		return null;
	}
}
