/*
 * A fixed table of read-only built-in fields (x, y, w, h, red, green, blue) that expressions can
 * read from rectangles, points, images, positioned images, UI components and colors. The static
 * initializer fills the table once, when the class loads. The static run picks the first entry
 * whose name matches and whose parent-type list holds the value's type. The instance run then
 * switches on the action ID, and then on the value's type, to read the number from the wrapped
 * Java object. A found field yields an Integer AtomValue, except in the null and untyped cases.
 */
package ktm.lordui.grammatica;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import ktm.lordui.data.Memory;
import ktm.lordui.data.objects.ImageElement;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.grammatica.treeElements.AtomValue;
import ktm.lordui.lang.LangSupportEngine;

public class LorduiFieldDefinitionImpl extends LorduiFieldDefinition {
	/**
	 * Action IDs double as case labels in the instance run, so they must stay distinct
	 * compile-time constants.
	 */
	public static final int x = 1;
	public static final int y = 2;
	public static final int w = 3;
	public static final int h = 4;
	public static final int red = 5;
	public static final int green = 6;
	public static final int blue = 7;

	/**
	 * Types this field can be read from, matched by identity in contains.
	 */
	private ObjectType[] parentObject;
	/**
	 * Shared table filled by init; getFunctions hands out this array reference itself.
	 */
	private static LorduiFieldDefinitionImpl[] functions;
	
	static { init(); }
	
	public LorduiFieldDefinitionImpl(ObjectType[] parentObject, ObjectType returnType, String name, int actionID) {
		super(returnType, name, actionID);
		this.parentObject = parentObject;
	}
	
	public static LorduiFieldDefinitionImpl[] getFunctions() {
		return functions;
	}
	
	private static void init() {
		// x and y accept Point but not Image, while w and h accept Image but not Point, so reading
		// "w" from a Point matches no entry.
		functions = new LorduiFieldDefinitionImpl[]{
				// position and size
				new LorduiFieldDefinitionImpl(new ObjectType[]{ObjectType.Rectangle, ObjectType.PositionedImage, ObjectType.Point, ObjectType.JavaUIObject}, ObjectType.Integer, "x", x),
				new LorduiFieldDefinitionImpl(new ObjectType[]{ObjectType.Rectangle, ObjectType.PositionedImage, ObjectType.Point, ObjectType.JavaUIObject}, ObjectType.Integer, "y", y),
				new LorduiFieldDefinitionImpl(new ObjectType[]{ObjectType.Rectangle, ObjectType.PositionedImage, ObjectType.Image, ObjectType.JavaUIObject}, ObjectType.Integer, "w", w),
				new LorduiFieldDefinitionImpl(new ObjectType[]{ObjectType.Rectangle, ObjectType.PositionedImage, ObjectType.Image, ObjectType.JavaUIObject}, ObjectType.Integer, "h", h),
				// color
				new LorduiFieldDefinitionImpl(new ObjectType[]{ObjectType.Color}, ObjectType.Integer, "red", red),
				new LorduiFieldDefinitionImpl(new ObjectType[]{ObjectType.Color}, ObjectType.Integer, "green", green),
				new LorduiFieldDefinitionImpl(new ObjectType[]{ObjectType.Color}, ObjectType.Integer, "blue", blue)
		};
	}

	/**
	 * Linear identity search; list must be non-null, and an empty list gives false.
	 */
	private static boolean contains(ObjectType[] list, ObjectType element) {
		for(int i=0; i<list.length; i++)
			if (list[i] == element)
				return true;
		return false;
	}

	/**
	 * Needs a non-null name and object. Example: run("w", state, a Point) finds no entry, so with
	 * a null state it returns null, and otherwise it throws the unknown-object error.
	 */
	public static AtomValue run(String name, Memory state, AtomValue object) {
		for(int i=0; i<functions.length; i++)
			if(contains(functions[i].parentObject, object.getType()) && name.equals(functions[i].getName()))
				return functions[i].run(state, object);
		if (state == null) {
			return null;
		}
		throw new RuntimeException(LangSupportEngine.unknownBuildInObject(name, object.getTypeEnum()));
	}
	
	/**
	 * Returns null only when both arguments are null. An untyped object yields an AtomValue
	 * holding the field name with a null type. A null-valued object yields a Null AtomValue. All
	 * of these return before the switch, so the casts below never see a null value.
	 */
	private AtomValue run(Memory state, AtomValue object) {
		if(state == null && object == null)  //check nulls
			return null;
		if(object.getTypeEnum() == null)
			return new AtomValue(getName(), (ObjectType) null);
		if(object.isNull()) 
			return new AtomValue(null, ObjectTypeEnum.Null);
		switch (getActionID()) {  //switch fields
			
			// Point / Rectangle / JavaUI
			case x:
				// Types that are not matched here break out to the final throw after the outer
				// switch.
				switch (object.getTypeEnum()) {
					case Point:
						return new AtomValue(((Point)object.getValue()).x, ObjectTypeEnum.Integer);
					case PositionedImage:
						return new AtomValue(((ImageElement)object.getValue()).getXPosition(), ObjectTypeEnum.Integer);
						
					// Rectangle
					case Rectangle:
						return new AtomValue(((Rectangle)object.getValue()).x, ObjectTypeEnum.Integer);

                    // Component
                    case JavaUIObject:
                        // getLocationOnScreen gives screen coordinates, not coordinates relative
                        // to the parent, and AWT throws IllegalComponentStateException if the
                        // component is not showing.
                        return new AtomValue(((Component)object.getValue()).getLocationOnScreen().x, ObjectTypeEnum.Integer);
				}
				break;
			case y:
				switch(object.getTypeEnum()) {
					case Point:
						return new AtomValue(((Point)object.getValue()).y, ObjectTypeEnum.Integer);
					case PositionedImage:
						return new AtomValue(((ImageElement)object.getValue()).getYPosition(), ObjectTypeEnum.Integer);
						
					// Rectangle
					case Rectangle:
						return new AtomValue(((Rectangle)object.getValue()).y, ObjectTypeEnum.Integer);
						
					// Component
					case JavaUIObject:
                        return new AtomValue(((Component)object.getValue()).getLocationOnScreen().y, ObjectTypeEnum.Integer);

				}
				break;
			case w:
				switch (object.getTypeEnum()) {
					// Image
					case Image:
						return new AtomValue(((BufferedImage)object.getValue()).getWidth(), ObjectTypeEnum.Integer);
					case PositionedImage:
						// Width of the image held by the positioned element, not of any screen
						// area.
						return new AtomValue(((ImageElement)object.getValue()).getImage().getWidth(), ObjectTypeEnum.Integer);
					
					// Rectangle
					case Rectangle:
						return new AtomValue(((Rectangle)object.getValue()).width, ObjectTypeEnum.Integer);
						
					// Component
					case JavaUIObject:
						return new AtomValue(((Component)object.getValue()).getWidth(), ObjectTypeEnum.Integer);
				}
				break;
			case h:
				switch(object.getTypeEnum()) {
					// Image
					case Image:
						return new AtomValue(((BufferedImage)object.getValue()).getHeight(), ObjectTypeEnum.Integer);
					case PositionedImage:
						return new AtomValue(((ImageElement)object.getValue()).getImage().getHeight(), ObjectTypeEnum.Integer);
					
					// Rectangle
					case Rectangle:
						return new AtomValue(((Rectangle)object.getValue()).height, ObjectTypeEnum.Integer);
						
					// Component
					case JavaUIObject:
						return new AtomValue(((Component)object.getValue()).getHeight(), ObjectTypeEnum.Integer);
				}
				break;
				
			// Color
			case red:
				switch(object.getTypeEnum()) {
					case Color:
						return new AtomValue(((Color)object.getValue()).getRed(), ObjectTypeEnum.Integer);
				}
				// Colour fields throw directly with a "Color." message instead of breaking to the
				// shared throw.
				throw new RuntimeException(LangSupportEngine.unknownArgument("Color." + getName()));
				
			case green:
				switch(object.getTypeEnum()) {
					case Color:
						return new AtomValue(((Color)object.getValue()).getGreen(), ObjectTypeEnum.Integer);
				}
				throw new RuntimeException(LangSupportEngine.unknownArgument("Color." + getName()));
				
			case blue:
				switch(object.getTypeEnum()) {
					case Color:
						return new AtomValue(((Color)object.getValue()).getBlue(), ObjectTypeEnum.Integer);
				}
				throw new RuntimeException(LangSupportEngine.unknownArgument("Color." + getName()));
				
			default:
				throw new RuntimeException("Unknown action: "+getActionID());
		}
		// Reached after a break from the x, y, w or h switches; the message uses the Rectangle
		// prefix whatever the value's actual type.
		throw new RuntimeException(LangSupportEngine.unknownArgument("Rectangle." + getName()));
	}

    @Override
    public boolean isObjectFunction() {
        return false;
    }

    @Override
    public boolean isStaticFunction() {
        return false;
    }

    /**
     * Marks every entry in this table as a field rather than an object or static function.
     */
    @Override
    public boolean isField() {
        return true;
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public ObjectType[] getParentObjects() {
		return parentObject;
	}

	/**
	 * The template is the bare field name.
	 */
	@Override
	public String toTemplate() {
		return getName();
	}
}
