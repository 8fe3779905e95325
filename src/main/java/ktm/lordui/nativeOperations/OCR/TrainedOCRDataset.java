/*
 * Holds per-character training results for one charset and font. Its arrays are sized to the
 * charset at construction and filled in place by the trainer through getters that return the
 * arrays themselves.
 */
package ktm.lordui.nativeOperations.OCR;

import java.awt.Font;
import java.awt.image.BufferedImage;
import java.io.Serializable;

public class TrainedOCRDataset implements Serializable{
    private static final long serialVersionUID = 1980945150097303175L;
    private BufferedImage[] characterImgs;//one trimmed glyph image per charset entry
    private char[] charset;
    private Font font;
    private int[] charTopMarg, commonYPattern;//indexed like charset
    /**
     * Images start null and the int arrays start at zero until training fills them.
     */
    public TrainedOCRDataset(char[] charset, Font font){
        this.charset = charset;
        this.font = font;
        this.characterImgs = new BufferedImage[charset.length];
        this.charTopMarg = new int[charset.length];
        this.commonYPattern = new int[charset.length];
    }
    /**
     * The returned array is the stored one, so writes through it change this dataset.
     */
    public BufferedImage[] getCharacterImgs() {
        return characterImgs;
    }
    public char[] getCharset() {
        return charset;
    }
    public int[] getCharTopMarg() {
        return charTopMarg;
    }
    public int[] getCommonYPattern() {
        return commonYPattern;
    }
    public Font getFont() {
        return font;
    }
}
