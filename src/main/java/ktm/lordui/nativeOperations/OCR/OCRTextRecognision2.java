/*
 * Reads one line of text from a screenshot by matching trained glyph images, pixel for pixel,
 * against pixels that differ from a background colour. recognize crops to the first band of inked
 * rows and its first inked column, then walks right, asking getCharacter for the first charset
 * index whose pattern fits exactly at the current x. When nothing fits, it backtracks to the
 * previous entry and retries from the next index. mayBeLetter and recognize share prevCharHeight
 * to keep every character on one baseline. Gaps at least a third of the font size wide become
 * spaces.
 */
package ktm.lordui.nativeOperations.OCR;

import java.awt.Font;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

public class OCRTextRecognision2 {
    private char[] charset;
    private Font font;
    private TrainedOCRDataset dataset;
    /**
     * Baseline offset of the last matched glyph, or -1 when none is fixed yet; written only by a
     * successful mayBeLetter and reset by recognize.
     */
    private int prevCharHeight;

    public OCRTextRecognision2(TrainedOCRDataset dataset, char[] charset, Font font) {
        this.dataset = dataset;
        this.charset = charset;
        this.font = font;
    }
    /**
     * A position outside the image counts as empty, so callers can probe one past an edge without
     * bounds checks.
     */
    private boolean hasSetAnyPixel(BufferedImage im, int pos, boolean posIsHorizontal, int background){
        if(posIsHorizontal){
            if(pos >= im.getWidth() || pos < 0){
                return false;
            }
            for (int y = 0; y < im.getHeight(); y++) {
                if(im.getRGB(pos, y)!=background){
                    return true;
                }
            }
            return false;
        } else {
            if(pos >= im.getHeight() || pos < 0){
                return false;
            }
            for (int x = 0; x < im.getWidth(); x++) {
                if(im.getRGB(x, pos)!=background){
                    return true;
                }
            }
            return false;
        }
    }
    public String recognize(BufferedImage screen, int background){
        prevCharHeight=-1;
        int im_x, height, y, x;
        // y ends on the first row that differs from background, or at the height when the screen
        // is blank, which the bottom-edge check below then rejects.
        for (y = 0; y < screen.getHeight(); y++) {//cropping from top
            if(hasSetAnyPixel(screen, y, false, background)){
                break;
            }
        }
        height=1;
        //cropping at the first empty row below the line; a line reaching the bottom edge is not read
        if(y + height >= screen.getHeight()) return null;
        // Example: inked rows 3 to 5 and row 6 blank give y=3 and height=3.
        while(hasSetAnyPixel(screen, y+height, false, background)){
            height++;
            if(y + height >= screen.getHeight()) return null;
        }
        BufferedImage im = screen.getSubimage(0, y, screen.getWidth(), height);
        for (im_x = 0; im_x < im.getWidth(); im_x++) {//cropping from left
            if(hasSetAnyPixel(im, im_x, true, background)){
                break;
            }
        }
        if(im_x==im.getWidth()) return null;
        ArrayList<Integer> charNumbers = new ArrayList<Integer>();
        ArrayList<Integer> xPos = new ArrayList<Integer>();
        // After a backtrack the search at the restored x resumes at lastAddedChar+1, so the glyph
        // just rejected is not tried again there.
        boolean steppedBack = false;
        int lastAddedChar = 0;
        //read
        for(x=im_x;x < im.getWidth();){
            int cNo = this.getCharacter(im, x, background, steppedBack ? (lastAddedChar+1):0 );
            if(cNo >= 0){
                charNumbers.add(cNo);
                xPos.add(x);
                // x lands on the first column after the matched glyph.
                x+=dataset.getCharacterImgs()[cNo].getWidth();
                steppedBack = false;
            } else {
                //no character id found on that position
                if(xPos.isEmpty()) {
                    // Failing on the first character leaves nothing to backtrack to, so the line
                    // is unreadable.
                    return null;
                }
                //else step back and try different letters
                x = xPos.remove(xPos.size()-1);
                lastAddedChar = charNumbers.remove(charNumbers.size()-1);
                steppedBack=true;
                if(xPos.isEmpty()){
                    prevCharHeight=-1;
                }
            }
            //search for spaces
            int space = 0;
            // This also runs after a backtrack, but x is then on an inked column, so it does not
            // move.
            while(x < im.getWidth() && !hasSetAnyPixel(im, x, true, background)){
                x++;
                space++;
            }
            // Example: font size 12 gives a threshold of (12+2)/3 = 4 blank columns.
            if(space >= ((font.getSize()+2)/3)){//space width derived from the font size
                // The marker's position is the x after the gap.
                charNumbers.add(charset.length);
                xPos.add(x);
            }
        }
        //success reading
        String s = "";
        while(!charNumbers.isEmpty()){
            int charNo = charNumbers.remove(0);
            if(charNo==charset.length){
                s+=' ';
            } else {
                s+=charset[charNo];
            }
        }
        // trim drops the space added for blank columns at the right edge.
        return s.trim();
    }
    /**
     * Earlier charset entries win, so charset order decides between patterns that both fit; -1
     * means none from checkFromCharNo on fits.
     */
    private int getCharacter(BufferedImage im, int startX, int background, int checkFromCharNo){
        for (int i = checkFromCharNo; i < charset.length; i++) {
            if(mayBeLetter(i, im,  startX, background)){
                return i;
            }
        }
        return -1;
    }
    private boolean mayBeLetter(int charNo, BufferedImage im, int startX, int background){
        BufferedImage pattern = dataset.getCharacterImgs()[charNo];
        int x=startX, commonYSrc = 0, pattMove;
        while(im.getRGB(x, commonYSrc)==background) commonYSrc++;
        // Example: ink starting at row 5 in this column and at row 2 in the pattern's first column
        // puts the pattern 3 rows down.
        pattMove = commonYSrc - dataset.getCommonYPattern()[charNo];//vertical offset aligning pattern with image
if(prevCharHeight!=-1){
    // Subtracting the trimmed top margin gives where the untrimmed training render's top would
    // sit, which is the same for all glyphs drawn on one baseline.
    if(prevCharHeight != pattMove - dataset.getCharTopMarg()[charNo]){
        return false;//not on the same baseline as the previous character
    }
}
        if(pattMove < 0) return false;//too near top of current img
        if(pattMove + pattern.getHeight() > im.getHeight()) return false;
        if(x + pattern.getWidth() > im.getWidth()) return false;
        // The match is exact over the whole band height: rows outside the pattern must be
        // background in the image.
        for (int xPatt = 0; xPatt < pattern.getWidth(); xPatt++) {
            for (int y = 0; y < im.getHeight(); y++) {
                boolean pSet = y-pattMove >= 0 && y-pattMove < pattern.getHeight() && (pattern.getRGB(xPatt, y-pattMove)!=background);
                boolean imSet = (im.getRGB(x+xPatt, y)!=background);
                if(pSet!=imSet){
                    return false;
                }
            }
        }
        // Only a full match moves the baseline, so rejected candidates leave it unchanged.
        prevCharHeight = pattMove - dataset.getCharTopMarg()[charNo];
        return true;
    }
}
