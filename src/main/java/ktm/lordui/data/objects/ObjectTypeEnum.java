/*
 * Enum mirror of the built-in ObjectType IDs from 120 to 150, with lookups from an ID and back to
 * the registered ObjectType.
 */
package ktm.lordui.data.objects;

public enum ObjectTypeEnum {
	Point(120),
	PointList(121),
	String(122),
	Integer(133),
	Image(134),
	PositionedImage(135),
	Boolean(136),
	Rectangle(137),
	MusicPlayer(138),
	Other(139),
	Array(140),
	Collection(141),
	Sound(142),
	Expression(143),
	Color(144),
	ScreenBlockade(145),
	Null(146),
	JavaUIObject(147),
	Long(148),
	Map(149),
	Window(150);
	
	private int id;
	
	private ObjectTypeEnum(int id) {
		this.id = id;
	}
	
	/**
	 * Linear scan; returns null for any ID without a constant, such as 151.
	 */
	public static ObjectTypeEnum getFromInt(int id) {
		ObjectTypeEnum[] values = values();
		for (int i = 0; i < values.length; i++) {
			if(values[i].id == id) {
				return values[i];
			}
		}
		return null;
	}

	public ObjectType getType() {
		return ObjectType.getType(id);
	}
	
}
