/*
 * Implements a script step that searches for a pattern image inside a source image or a
 * screenshot, optionally limited to an area, and retries until a timeout. It then runs one of
 * three child procedures: Searching between attempts, Not Found, or Found. Before Found runs, it
 * can store the match position or positions in a variable. Nine numbered fields hold the settings;
 * run re-evaluates them on each attempt. save writes fields and procedures in a fixed order, and
 * open reads that order back, skipping or converting parts that older file versions lack.
 */
package ktm.lordui.data.dataElement.image;

import io.OpenByteBuffer;
import io.SaveByteBuffer;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGenericElementOwner;
import ktm.lordui.data.dataElement.generic.DataElementProcedureDefinition;
import ktm.lordui.data.dataElement.lorduiMeta.BreakElement;
import ktm.lordui.data.dataElement.message.OKMessageDataElement;
import ktm.lordui.data.dataElement.standardSyntax.SetVariableElement;
import ktm.lordui.data.exceptions.AutoclickerRuntimeException;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ClickerObjectInterface;
import ktm.lordui.data.objects.ImageElement;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.grammatica.treeElements.AbstractTreeElement;
import ktm.lordui.grammatica.treeElements.AtomValue;
import ktm.lordui.gui.transparentView.BasicTransparentWindow;
import ktm.lordui.imageOperations.ImageOperations;
import ktm.lordui.io.OpenByteBufferLordui;
import ktm.lordui.lang.LangSupportEngine;
import ktm.lordui.player.Player;

/**
 * The named constants equal the getField switch slots; slots 0 (compare level), 6 (invert) and 7
 * (find all) have no constant and are used by literal index in the getters, save and open.
 */
public class FindImageElement extends DataElementGenericElementOwner {
    /**
     * Found procedure identifier
     */
    public final static int PROCEDURE_FOUND = 0;
    /**
     * Not found procedure identifier
     */
    public final static int PROCEDURE_NOT_FOUND = 1;
    /**
     * Searching procedure identifier
     */
    public final static int PROCEDURE_SEARCHING = 2;
    /**
     * Return variable name field position
     */
    public final static int RETURN_VARIABLE_NAME_FIELD = 1;
    /**
     * Pattern image position
     */
    public final static int PATERN_IMAGE_FIELD = 2;
    /**
     * Image search area
     */
    public final static int IMAGE_AREA = 3;
    /**
     * Timeout field
     */
    public final static int TIMEOUT_FIELD = 4;
    /**
     * Image source position
     */
    public final static int IMAGE_SOURCE_FIELD = 5;
    /**
     * Is returned variable a global variable
     */
    public final static int RETURN_VARIABLE_IS_GLOABAL = 8;
    /**
     * Compare level field
     */
    private final static DataElementFieldDefinition compareLevel = new DataElementFieldDefinition("Compare Level", ObjectTypeEnum.Integer, 0);
    /**
     * Return variable name field
     */
    private final static DataElementFieldDefinition returnVariableName = new DataElementFieldDefinition("Return Variable Name", ObjectTypeEnum.String, "");
    /**
     * Is returned variable global
     */
    private final static DataElementFieldDefinition retVariableIsGlobal = new DataElementFieldDefinition("Return variable is global", ObjectTypeEnum.Boolean, false);
    /**
     * Searched image expression
     */
    private final static DataElementFieldDefinition patternImage = new DataElementFieldDefinition("Pattern Image Expression", ObjectTypeEnum.Expression, "imageToSearch");
    /**
     * Image search area expression
     */
    private final static DataElementFieldDefinition imageAreaExpression = new DataElementFieldDefinition("Image Area", ObjectTypeEnum.Expression, "");
    /**
     * Timeout expression
     */
    private final static DataElementFieldDefinition timeoutExpression = new DataElementFieldDefinition("Timeout", ObjectTypeEnum.Expression, "0");
    /**
     * Image source field
     */
    private final static DataElementFieldDefinition imageSource = new DataElementFieldDefinition("Image Source", ObjectTypeEnum.Expression, "");
    /**
     * Invert result mode field
     */
    private final static DataElementFieldDefinition invert = new DataElementFieldDefinition("Invertion", ObjectTypeEnum.Boolean, false);
    /**
     * Search for all images field
     */
    private final static DataElementFieldDefinition findAll = new DataElementFieldDefinition("Find All", ObjectTypeEnum.Boolean, false);

    /**
     * Found procedure definition
     */
    private final static DataElementProcedureDefinition foundProcedure = new DataElementProcedureDefinition("Found Procedure");
    /**
     * Not found procedure definition
     */
    private final static DataElementProcedureDefinition notFoundProcedure = new DataElementProcedureDefinition("Not Found Procedure");
    /**
     * Searching procedure definition
     */
    private final static DataElementProcedureDefinition searchingProcedure = new DataElementProcedureDefinition("On Searching");

    /**
     * Create instance
     *
     * @param data Autoclicker data reference
     */
    public FindImageElement(AutoclickerData data) {
        super(data);
    }

    @Override
    public int getFieldsCount() {
        // Must equal the number of cases in getField, where slots 0 to 8 are all used.
        return 9;
    }

    @Override
    public DataElementFieldDefinition getField(int no) {
        switch (no) {
            case 0:
                return compareLevel;
            case 1:
                return returnVariableName;
            case 2:
                return patternImage;
            case 3:
                return imageAreaExpression;
            case 4:
                return timeoutExpression;
            case 5:
                return imageSource;
            case 6:
                return invert;
            case 7:
                return findAll;
            case 8:
                return retVariableIsGlobal;
            default:
                // Any index outside 0 to 8 is rejected, with the index as the message.
                throw new RuntimeException("" + no);
        }
    }

    @Override
    protected boolean expressionMayBeEmpty(int expressionNo) {
        // Only the search area and the image source may be blank. A blank area leaves imgArea null
        // in run, so nothing is cropped. A source that evaluates to neither a BufferedImage nor an
        // ImageElement makes run take a screenshot.
        switch (expressionNo) {
            case IMAGE_AREA:
                return true;
            case IMAGE_SOURCE_FIELD:
                return true;
        }
        return false;
    }

    @Override
    public DataElementProcedureDefinition getProcedureDefinition(int id) {
        switch (id) {
            case PROCEDURE_FOUND:
                return foundProcedure;
            case PROCEDURE_NOT_FOUND:
                return notFoundProcedure;
            case PROCEDURE_SEARCHING:
                return searchingProcedure;
            default:
                throw new RuntimeException("" + id);
        }
    }

    @Override
    public int getProceduresCount() {
        // Matches the three ids accepted by getProcedureDefinition.
        return 3;
    }

    @Override
    public void run(Player player, Memory memory) {
        long timeoutTimestamp = 0;
        final int timeoutLength = (Integer) calculateValue(TIMEOUT_FIELD, memory);
        // The deadline is fixed once, before the loop. With a timeout of 0 the deadline equals the
        // start time, so the first miss already goes to Not Found. With 2000, misses retry about
        // every 50 ms plus search time until start + 2000.
        timeoutTimestamp = System.currentTimeMillis() + timeoutLength;
        boolean loopAgain;
        do {
            loopAgain = true;
            Rectangle imgArea = null;
            BufferedImage pattern = null;
            // The pattern is re-evaluated on every pass. A type other than Image is cast to
            // ImageElement.
            ClickerObjectInterface obj = calculateObject(PATERN_IMAGE_FIELD, memory);
            if (obj == null) {
                throw new AutoclickerRuntimeException("Image not found: " + getString(PATERN_IMAGE_FIELD));
            }
            pattern = obj.getTypeEnum() == ObjectTypeEnum.Image ? (BufferedImage) obj.getValue() : ((ImageElement) obj.getValue()).getImage();
            if (getImageAreaExpression() != null && !getImageAreaExpression().equals("")) {
                ClickerObjectInterface imageArea = (calculateObject(IMAGE_AREA, memory));
                // Example: a Point (30, 40) with a 16x16 pattern gives Rectangle(30, 40, 16, 16).
                // A PositionedImage uses its own position and size.
                switch (imageArea.getTypeEnum()) {
                    case Point:
                        Point imgA = (Point) imageArea.getValue();
                        imgArea = new Rectangle(imgA.x, imgA.y, pattern.getWidth(), pattern.getHeight());
                        break;
                    case PositionedImage:
                        final ImageElement areaImage = (ImageElement) imageArea.getValue();
                        imgArea = new Rectangle(areaImage.getXPosition(), areaImage.getYPosition(), areaImage.getImage().getWidth(), areaImage.getImage().getHeight());
                        break;
                    case Rectangle:
                        imgArea = imageArea.getArea();
                        break;
                    default:
                        throw new RuntimeException("Search place should be point or rectangle: " + getImageAreaExpression() + " is type of " + imageArea.getType().getLocalizedName());
                }
            }
            final Object imObj = calculateValue(IMAGE_SOURCE_FIELD, memory);
            BufferedImage screen;
            boolean fromScreen = false;
            if (imObj instanceof BufferedImage) {
                screen = (BufferedImage) imObj;
            } else if (imObj instanceof ImageElement) {
                screen = ((ImageElement) imObj).getImage();
            } else {
                // The screenshot already covers only imgArea when one is set, so its coordinates
                // are relative to that area and no cropping follows.
                screen = ImageOperations.createScreenShot(memory.getRobot(), imgArea);
                fromScreen = true;
            }
            if (!fromScreen && imgArea != null) {
                // Example: area (100, 50, 300, 200) on a 250x150 source intersects to (100, 50,
                // 150, 100), and that part is cropped. With no overlap, screen becomes null,
                // nothing is searched and the point list stays empty.
                imgArea = imgArea.intersection(new Rectangle(screen.getWidth(), screen.getHeight()));
                screen = imgArea.isEmpty() ? null : screen.getSubimage(imgArea.x, imgArea.y, imgArea.width, imgArea.height);
            }
            final List<Point> points;
            if (screen == null) {
                points = new LinkedList<Point>();
            } else if (!isInvert() && isFindAll()) {
                points = memory.getAutoclickerData().getImageOperations().findAllImages(screen, pattern, getCompareLevel());
                // Only a full screenshot is shifted by the transparent window's top-left corner.
                // Area-limited results get the area offset later, when a variable is stored.
                if (imgArea == null && fromScreen) {
                    java.awt.Point move = BasicTransparentWindow.getTopLeftPosition();
                    for (int i = 0; i < points.size(); i++) {
                        Point p = points.get(i);
                        p.x += move.x;
                        p.y += move.y;
                    }
                }
            } else {
                points = new LinkedList<Point>();
                Point p = memory.getAutoclickerData().getImageOperations().findImage(screen, pattern, getCompareLevel());
                if (p != null) {
                    if (imgArea == null && fromScreen) {
                        java.awt.Point move = BasicTransparentWindow.getTopLeftPosition();
                        p.x += move.x;
                        p.y += move.y;
                    }
                    points.add(p);
                }
            }
            // A pause or stop that is requested during the search ends the step without running
            // any procedure.
            if (player.checkPauseStop(false, memory)) {
                return;
            }
            // No match and not inverted before the deadline runs Searching and retries; no match
            // in any other case runs Not Found and exits. A match while inverted before the
            // deadline also runs Searching and retries; any other match runs Found. So in invert
            // mode Found runs only if the pattern is still present at the deadline.
            if (points.isEmpty()) {
                if (!isInvert() && timeoutTimestamp > System.currentTimeMillis()) {
                    // Each procedure run is bracketed by adding it to and removing it from
                    // memory's stack trace.
                    memory.addToStackTrace(getProcedure(PROCEDURE_SEARCHING), 0);
                    getProcedure(PROCEDURE_SEARCHING).run(player, memory);
                    memory.removeFromStackTrace(getProcedure(PROCEDURE_SEARCHING));
                    try {
                        // 50 ms pause between attempts; an interrupt is ignored and the loop goes
                        // on.
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                    }
                } else {
                    memory.addToStackTrace(getProcedure(PROCEDURE_NOT_FOUND), 0);
                    getProcedure(PROCEDURE_NOT_FOUND).run(player, memory);
                    memory.removeFromStackTrace(getProcedure(PROCEDURE_NOT_FOUND));
                    loopAgain = false;
                }


            } else if (isInvert() && timeoutTimestamp > System.currentTimeMillis()) {
                memory.addToStackTrace(getProcedure(PROCEDURE_SEARCHING), 0);
                getProcedure(PROCEDURE_SEARCHING).run(player, memory);
                memory.removeFromStackTrace(getProcedure(PROCEDURE_SEARCHING));
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                }
            } else {
                // A blank name skips storing but Found still runs.
                if (getVariableName() != null && getVariableName().trim().length() > 0) {
                    // Converts crop- or area-relative positions back to source coordinates.
                    // Example: area at (100, 50) with a match at (10, 20) stores (110, 70).
                    if (imgArea != null) {
                        for (int i = 0; i < points.size(); i++) {
                            points.get(i).x += imgArea.x;
                            points.get(i).y += imgArea.y;
                        }
                    }
                    final ClickerObject resultObject;
                    // With find all set the result is an Array of Points, even in invert mode
                    // where the list holds at most one point; otherwise only the first point is
                    // stored.
                    if (isFindAll()) {
                        List<AbstractTreeElement> values = new ArrayList<AbstractTreeElement>(points.size());
                        for (int i = 0; i < points.size(); i++) {
                            values.add(new AtomValue(points.get(i), ObjectTypeEnum.Point));
                        }
                        resultObject = new ClickerObject(ObjectTypeEnum.Array, values, getVariableName());
                    } else {
                        resultObject = new ClickerObject(ObjectTypeEnum.Point, points.get(0), getVariableName());
                    }
                    // Global results go into the AutoclickerData constants; otherwise they go into
                    // the running memory's variables.
                    boolean saveAsGlobal = getBoolean(RETURN_VARIABLE_IS_GLOABAL);
                    if (saveAsGlobal) {
                        memory.getAutoclickerData().getConstants().addConstant(resultObject);
                    } else {
                        memory.setVariable(resultObject);
                    }
                }
                memory.addToStackTrace(getProcedure(PROCEDURE_FOUND), 0);
                getProcedure(PROCEDURE_FOUND).run(player, memory);
                memory.removeFromStackTrace(getProcedure(PROCEDURE_FOUND));
                loopAgain = false;
            }
            // A second check lets a stop requested inside a procedure end the step before another
            // pass.
            if (player.checkPauseStop(false, memory)) {
                return;
            }
        } while (loopAgain);
    }

    @Override
    public DataElementType getType() {
        return DataElementType.FindImage;
    }

    public String getVariableName() {
        return getString(RETURN_VARIABLE_NAME_FIELD);
    }

    public void setVariableName(String variableName) {
        setValue(RETURN_VARIABLE_NAME_FIELD, variableName);
    }

    public String getPatternVariableExpression() {
        return getString(FindImageElement.PATERN_IMAGE_FIELD);
    }

    public void setPatternVariableExpression(String expression) {
        setValue(FindImageElement.PATERN_IMAGE_FIELD, expression);
    }

    @Override
    public void save(SaveByteBuffer sbb) throws IOException {
        // This order is the file layout, and open must read it back in the same order.
        saveField(sbb, RETURN_VARIABLE_NAME_FIELD, ObjectTypeEnum.String, false);
        saveField(sbb, PATERN_IMAGE_FIELD, ObjectTypeEnum.String, true);
        saveField(sbb, 0, ObjectTypeEnum.Integer, false);
        getProcedure(PROCEDURE_NOT_FOUND).save(sbb);
        getProcedure(PROCEDURE_FOUND).save(sbb);
        saveField(sbb, IMAGE_AREA, ObjectTypeEnum.String, true);
        getProcedure(PROCEDURE_SEARCHING).save(sbb);
        saveField(sbb, TIMEOUT_FIELD, ObjectTypeEnum.String, true);
        saveField(sbb, 6, ObjectTypeEnum.Boolean, false);
        saveField(sbb, 7, ObjectTypeEnum.Boolean, false);
        saveField(sbb, IMAGE_SOURCE_FIELD, ObjectTypeEnum.Expression, true);
        saveField(sbb, RETURN_VARIABLE_IS_GLOABAL, ObjectTypeEnum.Boolean, false);
    }

    @Override
    public void open(OpenByteBuffer obb) throws IOException {
        // The first three fields are present in every file version.
        readField((OpenByteBufferLordui) obb, RETURN_VARIABLE_NAME_FIELD, ObjectTypeEnum.String, false);
        readField((OpenByteBufferLordui) obb, PATERN_IMAGE_FIELD, ObjectTypeEnum.String, true);
        readField((OpenByteBufferLordui) obb, 0, ObjectTypeEnum.Integer, false);
        // -1 means no legacy not-found action. Files from 1.0.15 up to before 1.1.0 store a code
        // after compare level, and older ones imply 1000.
        int notFoundAction = -1;
        if (obb.fileVersion().olderThan(1, 1, 0)) {
            if (obb.fileVersion().olderThan(1, 0, 15)) {
                notFoundAction = 1000;
            } else {
                notFoundAction = obb.readInt();
            }
        }
        // The procedure block exists only from 1.0.17, so the 1000 implied for files older than
        // 1.0.15 never reaches the conversion below.
        if (!obb.fileVersion().olderThan(1, 0, 17)) {
            /*
             * NOT FOUND BLOCK
             */
            getProcedure(PROCEDURE_NOT_FOUND).open(obb);
            /*
             * CONVERSION FROM THE ACTION TYPE
             */
            if (notFoundAction == -1) {
                // do nothing afterwards
            } else {
                // Each known code first empties Not Found. 1000 leaves it empty, 1003 adds a
                // single Break, and 1004 adds an OK message with the pattern expression followed
                // by a Break.
                switch (notFoundAction) {
                    case 1000:
                        while (getProcedure(PROCEDURE_NOT_FOUND).elementsCount() > 0) {
                            getProcedure(PROCEDURE_NOT_FOUND).removeElement(0);
                        }
                        break;
                    case 1003:
                        while (getProcedure(PROCEDURE_NOT_FOUND).elementsCount() > 0) {
                            getProcedure(PROCEDURE_NOT_FOUND).removeElement(0);
                        }
                        getProcedure(PROCEDURE_NOT_FOUND).addElement(new BreakElement());
                        break;
                    case 1004:
                        while (getProcedure(PROCEDURE_NOT_FOUND).elementsCount() > 0) {
                            getProcedure(PROCEDURE_NOT_FOUND).removeElement(0);
                        }
                        OKMessageDataElement msg = new OKMessageDataElement();
                        msg.setMessage(LangSupportEngine.ImageNotFound() + ":" + getPatternVariableExpression());
                        getProcedure(PROCEDURE_NOT_FOUND).addElement(msg);
                        getProcedure(PROCEDURE_NOT_FOUND).addElement(new BreakElement());
                        break;
                    default:
                        break;
                }
            }

        }
        // Found is read before the area even though the area was added earlier (1.0.23), because
        // that is the order save writes.
        if (!obb.fileVersion().olderThan(1, 0, 27)) {
            /*
             * FOUND BLOCK
             */
            getProcedure(PROCEDURE_FOUND).open(obb);
        }

        if (!obb.fileVersion().olderThan(1, 0, 23)) {
            readField((OpenByteBufferLordui) obb, IMAGE_AREA, ObjectTypeEnum.String, true);
            // For these older files, with variable "pos" and area "area", Found gets "pos -
            // (area.x, area.y)" inserted at its start. That undoes the area offset run adds, so
            // those files still receive area-relative results. The name field was already read, so
            // getVariableName is valid here.
            if (obb.fileVersion().olderThan(1, 0, 31) && getImageAreaExpression() != null && getImageAreaExpression().length() > 0) {
                SetVariableElement sve = new SetVariableElement();
                sve.setVariableName(getVariableName());
                sve.setExpression(getVariableName() + " - (" + getImageAreaExpression() + ".x, " + getImageAreaExpression() + ".y)");
                getProcedure(PROCEDURE_FOUND).insertElement(0, sve);
            }
        }
        // Searching and timeout were added together in 1.1.1; older files leave both as they were.
        if (!obb.fileVersion().olderThan(1, 1, 1)) {
            getProcedure(PROCEDURE_SEARCHING).open(obb);
            readField((OpenByteBufferLordui) obb, TIMEOUT_FIELD, ObjectTypeEnum.String, true);

        }
        if (!obb.fileVersion().olderThan(1, 1, 2)) {
            readField((OpenByteBufferLordui) obb, 6, ObjectTypeEnum.Boolean, false);
        }

        // Reset first so files older than 1.2.1 open with find all off.
        setValue(7, false);
        if (!obb.fileVersion().olderThan(1, 2, 1)) {
            readField((OpenByteBufferLordui) obb, 7, ObjectTypeEnum.Boolean, false);
        }

        if (!obb.fileVersion().olderThan(1, 2, 2)) {
            boolean cleanImageSource = false;
            if (obb.fileVersion().olderThan(1, 2, 19)) {
                // Files from 1.2.2 up to before 1.2.19 carry a flag before the source. When it is
                // false, the source is cleared after reading, so run falls back to a screenshot.
                cleanImageSource = !obb.readBool();
            }
            readField((OpenByteBufferLordui) obb, 5, ObjectTypeEnum.String, true);
            if (cleanImageSource) {
                setValue(5, "");
                // The parsed tree is replaced too, so the cleared source evaluates to a null
                // string rather than the text that was read.
                setTree(5, new AtomValue(null, ObjectTypeEnum.String));
            }
        } else {
            // Files older than 1.2.2 have no source and always search the screen.
            setValue(5, "");
        }
        if (!obb.fileVersion().olderThan(1, 2, 34)) {
            readField((OpenByteBufferLordui) obb, 8, ObjectTypeEnum.Boolean, false);
        } else {
            // Files older than 1.2.34 store the result as a local variable.
            setValue(RETURN_VARIABLE_IS_GLOABAL, false);
        }
    }

    public int getCompareLevel() {
        // Slot 0 is the compare level passed to the image search.
        return getInteger(0);
    }

    public void setCompareLevel(int value) {
        setValue(0, value);
    }

    public String getImageAreaExpression() {
        return getString(FindImageElement.IMAGE_AREA);
    }

    public void setImageAreaExpression(String imageAreaExpression) {
        setValue(IMAGE_AREA, imageAreaExpression);
    }

    public String getTimeoutExpression() {
        return getString(FindImageElement.TIMEOUT_FIELD);
    }

    public void setTimeoutExpression(String timeoutExpression) {
        setValue(FindImageElement.TIMEOUT_FIELD, timeoutExpression);
    }

    public boolean isInvert() {
        // Slot 6 selects invert mode, which changes the outcomes in run.
        return getBoolean(6);
    }

    public void setInvert(boolean invert) {
        setValue(6, invert);
    }

    public void setFindAll(boolean findAll) {
        setValue(7, findAll);
    }

    public boolean isFindAll() {
        return getBoolean(7);
    }

    public String getImageSource() {
        return getString(FindImageElement.IMAGE_SOURCE_FIELD);
    }

    public void setImageSource(String imageSource) {
        setValue(FindImageElement.IMAGE_SOURCE_FIELD, imageSource);
    }
}
