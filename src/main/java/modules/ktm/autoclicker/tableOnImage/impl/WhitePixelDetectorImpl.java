/*
 * Threshold test that decides whether a pixel is background, set by a mode and a limit. isWhite
 * takes the red, green and blue bytes of a pixel, ignoring alpha, and checks whether their
 * minimum, maximum or sum is strictly above the limit. The factory methods build a detector from a
 * mode name or from a settings map; the map version defaults to SUM with limit 750.
 */
package modules.ktm.autoclicker.tableOnImage.impl;

import java.awt.image.BufferedImage;
import java.util.Map;

import ktm.lordui.data.exceptions.AutoclickerRuntimeException;
import ktm.lordui.data.objects.ClickerObjectInterface;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.grammatica.treeElements.AtomValue;

public class WhitePixelDetectorImpl implements ImageOperations.WhitePixelDetector
{
public static final String DETECTORSETTINGS_LIMITKEY = "WhitePixelDetectorLimit";
public static final String DETECTORSETTINGS_TYPEKEY = "WhitePixelDetectorType";
public static final String DETECTORSETTINGS_TYPEKEY_min = "MIN";
public static final String DETECTORSETTINGS_TYPEKEY_max = "MAX";
public static final String DETECTORSETTINGS_TYPEKEY_sum = "SUM";
public static final int TYPE_MIN = 1;
public static final int TYPE_MAX = 2;
public static final int TYPE_SUM = 3;
/**
 * One of TYPE_MIN, TYPE_MAX or TYPE_SUM; any other value makes isWhite throw.
 */
private int type;
private int limit;

public WhitePixelDetectorImpl(int type, int limit)
{
	this.type = type;
	this.limit = limit;
}

@Override
public boolean isWhite(BufferedImage img, int x, int y) 
{
	int rgb = img.getRGB(x, y);
	int r = (rgb & 0x00ff0000) >> 16;
	int g = (rgb & 0x0000ff00) >> 8;
	int b = (rgb & 0x000000ff);
	switch (type)
	{
	case TYPE_MIN:
		// MIN needs every channel above the limit; with 240, (241,250,255) is white but
		// (239,255,255) is not.
		if (Math.min(Math.min(r, g), b) > limit)
			return true;
		return false;
	case TYPE_MAX:
		// MAX needs only one bright channel, so pure red (255,0,0) passes a limit of 240.
		if (Math.max(Math.max(r, g), b) > limit)
			return true;
		return false;
	case TYPE_SUM:
		// The sum ranges from 0 to 765; with limit 750, (250,250,251) sums to 751 and is white.
		if (r+g+b > limit)
			return true;
		return false;
	}
	throw new RuntimeException("Unknown white pixel detector type: "+type);
}

private static int stringTypeToIntType(String inputType)
{
	// Mode names match without regard to case; any other name throws.
	if (inputType.equalsIgnoreCase(DETECTORSETTINGS_TYPEKEY_min))
		return TYPE_MIN;
	else
	if (inputType.equalsIgnoreCase(DETECTORSETTINGS_TYPEKEY_max))
		return TYPE_MAX;
	else
	if (inputType.equalsIgnoreCase(DETECTORSETTINGS_TYPEKEY_sum))
		return TYPE_SUM;
	else
		throw new AutoclickerRuntimeException("Unknown White Pixel Detector type: "+inputType);
}

public static WhitePixelDetectorImpl createDetector(String inputType, int limit)
{
	int type = stringTypeToIntType(inputType);
	return new WhitePixelDetectorImpl(type, limit);
}

public static WhitePixelDetectorImpl createDetector(Map<ClickerObjectInterface, ClickerObjectInterface> settings)
{
	int type = TYPE_SUM;
	// The same key object is reused for the limit lookup by changing its value.
	ClickerObjectInterface key = new AtomValue(DETECTORSETTINGS_TYPEKEY, ObjectType.String);
	ClickerObjectInterface val = settings==null?null:settings.get(key);
	if (val != null)
	{
		type = stringTypeToIntType(""+val.getValue());
	}
	
	key.setValue(DETECTORSETTINGS_LIMITKEY);
	ClickerObjectInterface valLimit = settings==null?null:settings.get(key);
	int limit = -1;
	// A stored limit must be an Integer, otherwise the cast throws.
	if (valLimit != null)
		limit = (Integer)valLimit.getValue();
	else
		if (type == TYPE_SUM)
			limit = 750;
		else
			limit = 240;
	return new WhitePixelDetectorImpl(type, limit);
}
}
