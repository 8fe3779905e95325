/*
 * Opens an older image check point record into the fields and procedures of the find-image step.
 * It converts stored values into expressions and reads past values the step no longer uses. Only
 * open is overridden, so a record opened here is saved in the parent's layout.
 */
package ktm.lordui.data.dataElement.image;

import io.OpenByteBuffer;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.dataElement.standardSyntax.ProcedureCallByReferenceElement;

/**
 * Old Image Check Point element
 */
public class ImageCheckPointElement_FindElement extends FindImageElement {

    /**
     * Create instance
     *
     * @param data Autoclicker data reference
     */
    public ImageCheckPointElement_FindElement(AutoclickerData data) {
        super(data);
    }

    /**
     * Reads a flag, where true means no image and null is returned; otherwise it reads a length,
     * that many bytes, decodes them with the first PNG reader and redraws the result into an ARGB
     * image.
     */
    private BufferedImage loadImage(OpenByteBuffer obb) throws IOException {

        boolean empty = obb.readBool();
        if (empty) {
            return null;
        }


        byte[] bytes = new byte[obb.readInt()];

        obb.readByte(bytes);
        ByteArrayInputStream bis = new ByteArrayInputStream(bytes);

        ImageReader reader = ImageIO.getImageReadersByFormatName("png").next();

        ImageInputStream iis = ImageIO.createImageInputStream(bis);
        reader.setInput(iis, true);
        ImageReadParam param = reader.getDefaultReadParam();

        Image image = reader.read(0, param);
        final BufferedImage bufferedImage = new BufferedImage(image.getWidth(null), image.getHeight(null), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2 = bufferedImage.createGraphics();

        g2.drawImage(image, null, null);
        return bufferedImage;
    }

    @Override
    public void open(OpenByteBuffer obb) throws IOException {
        // A stored timeout of -1 becomes 100000000 ms (about 27.8 hours), kept as expression text.
        setPatternVariableExpression(obb.readString());
        long timeout = obb.readLong();
        if (timeout == -1) {
            timeout = 100000000l;
        }
        setTimeoutExpression("" + timeout);

        // Only Not Found and Searching are stored here, so Found keeps its prior contents.
        getProcedure(PROCEDURE_NOT_FOUND).open(obb);
        getProcedure(PROCEDURE_SEARCHING).open(obb);

        // legacy values that are read and ignored
        obb.readBool();

        if (!obb.fileVersion().olderThan(1, 0, 2)) {
            obb.readBool();
        }

        int screenXPos = obb.readInt();
        int screenYPos = obb.readInt();
        // Example: 120 and 40 give "(120, 40)". The pattern-coordinates block below sets the area
        // again in both of its branches.
        setImageAreaExpression("(" + screenXPos + ", " + screenYPos + ")");

        if (obb.fileVersion().olderThan(1, 0, 25)) {
            // Files older than 1.0.25 embed an image here; it is read so the following fields line
            // up.
            loadImage(obb);
        }
        


        int actionType = obb.readInt();
        // Code 802 swaps Found and Not Found and turns invert on; any other code turns invert off.
        if (actionType == 802) {
            //SWAPPING BLOCKS
            ProcedureCallByReferenceElement tmp = getProcedure(PROCEDURE_FOUND);
            setProcedure(PROCEDURE_FOUND, getProcedure(PROCEDURE_NOT_FOUND));
            setProcedure(PROCEDURE_NOT_FOUND, tmp);
            setInvert(true);
        } else {
            setInvert(false);
        }
        if (obb.fileVersion().olderThan(1, 0, 24)) {
            obb.readInt();
            obb.readInt();
        }


        if (obb.fileVersion().olderThan(1, 0, 8)) {
            obb.readString();
        }
        int count = obb.readInt();
        // A count of 0 reads nothing; otherwise that many groups of four ints are read past.
        for (int i = 0; i < count; i++) {
            obb.readInt();
            obb.readInt();
            obb.readInt();
            obb.readInt();
        }

        if (!obb.fileVersion().olderThan(1, 0, 5)) {
            setCompareLevel(obb.readInt());
        } else {
            // Files older than 1.0.5 get compare level 0.
            setCompareLevel(0);
        }


        int patternCoordinatesType;
        String patternCoordinatesExpression;
        if (obb.fileVersion().olderThan(1, 0, 8)) {
            // Files older than 1.0.8 take type 500, which falls to the getPosition branch.
            patternCoordinatesType = 500;
            patternCoordinatesExpression = "";
        } else {
            patternCoordinatesType = obb.readInt();
            patternCoordinatesExpression = obb.readString();
        }
        // type 501 takes the search area from the stored expression
        if (patternCoordinatesType == 501) {
            setImageAreaExpression(patternCoordinatesExpression);
        } else {
            // Example: pattern expression "img" gives the area "img.getPosition()".
            setImageAreaExpression(getPatternVariableExpression() + ".getPosition()");
        }
        if (!obb.fileVersion().olderThan(1, 0, 13)) {
            // From 1.0.13 a trailing int is read past.
            obb.readInt();
        }
    }
}
