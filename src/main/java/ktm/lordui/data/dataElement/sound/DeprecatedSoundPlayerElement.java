package ktm.lordui.data.dataElement.sound;

import ktm.lordui.data.DataElementType;

/**
 * Old player of wav/au/aiff sounds; plays like {@link StartSoundPlayElement}.
 */
public class DeprecatedSoundPlayerElement extends StartSoundPlayElement {

	public DeprecatedSoundPlayerElement() {
		setSourceType(SOURCE_OTHER_URL);
	}

	@Override
	public DataElementType getType() {
		return DataElementType.PlaySoundOther;
	}

}
