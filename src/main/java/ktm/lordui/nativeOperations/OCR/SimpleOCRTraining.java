/*
 * Renders each character in black onto a transparent square canvas, twice the font size on a side.
 * It trims the empty margins by alpha and stores per character the trimmed image, its top margin,
 * and the first inked row of its leftmost column. train and unmargine share the dataset field, and
 * unmargine writes the top margins into it.
 */
package ktm.lordui.nativeOperations.OCR;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public class SimpleOCRTraining {
    private TrainedOCRDataset dataset;
    protected TrainedOCRDataset train(Font font, Color color, char[] chars){//color is unused; glyphs are drawn in black
        dataset = new TrainedOCRDataset(chars, font);
        for (int i = 0; i < chars.length; i++) {
            BufferedImage bi;
        // Drawing at baseline y=font size leaves room for descenders below and the ascent above.
        bi = new BufferedImage(font.getSize()*2, font.getSize()*2, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = (Graphics2D) bi.getGraphics();
        for (int x = 0; x < bi.getWidth(); x++) {
            for (int y = 0; y < bi.getHeight(); y++) {
                // 0x00ffffff & 0 is 0, fully transparent, so every pixel starts unset.
                bi.setRGB(x, y, (0x00ffffff & 0x00000000));
            }
        }
        g.setColor(Color.black);
        g.setFont(font);
        // Each glyph uses the same baseline, so top-margin differences encode vertical placement.
        g.drawString(""+chars[i], 1, font.getSize() );
            dataset.getCharacterImgs()[i] = unmargine(bi, i);
            dataset.getCommonYPattern()[i] = 0;//first set row in the leftmost column
            // Any non-zero pixel stops the scan, antialiased ones included; an empty column stops
            // on the last row.
            while (dataset.getCommonYPattern()[i] < dataset.getCharacterImgs()[i].getHeight() - 1
                    && dataset.getCharacterImgs()[i].getRGB(0, dataset.getCommonYPattern()[i]) == (0x00ffffff & 0x00000000)){
                dataset.getCommonYPattern()[i]++;
            }
        }
        return dataset;
    }
    private BufferedImage unmargine(BufferedImage im, int charno){//transparent pixels are ignored
        //trim empty margins around the glyph
        int leftMarg = 0;
        while(true){
            if(hasSetPixel(im, leftMarg, true)){
                break;
            } else if(leftMarg >= im.getWidth()){//blank glyph: keep a single transparent pixel
                dataset.getCharTopMarg()[charno] = 0;
                return im.getSubimage(0, 0, 1, 1);
            } else {
                leftMarg++;
            }
        }
        // Example: width 24 with ink in columns 3 to 9 gives leftMarg 3, and x shrinks from 21 to
        // 7.
        int x = im.getWidth() - leftMarg;
        while(true){
            if(hasSetPixel(im, leftMarg + x - 1, true)){
                break;
            } else {
                x--;
            }
        }
        dataset.getCharTopMarg()[charno] = 0;
        while(true){
            if(hasSetPixel(im, dataset.getCharTopMarg()[charno], false)){
                break;
            } else {
                dataset.getCharTopMarg()[charno]++;
            }
        }
        // The width is used as the height, which holds only because the canvas is square; example:
        // ink rows 4 to 15 in 24 give a top margin of 4 and y shrinks from 20 to 12.
        int y = im.getWidth() - dataset.getCharTopMarg()[charno];
        while(true){
            if(hasSetPixel(im, dataset.getCharTopMarg()[charno] + y - 1, false)){
                break;
            } else {
                y--;
            }
        }
        return  im.getSubimage(leftMarg, dataset.getCharTopMarg()[charno], x, y);//x,y as width/height
    }
    private boolean hasSetPixel(BufferedImage im, int pos, boolean posIsHorizontal){//only the alpha channel counts
        if(posIsHorizontal){
            if(pos < 0 || pos >= im.getWidth()){
                return false;
            }
            for (int y = 0; y < im.getHeight(); y++) {
                int rgb = im.getRGB(pos, y);
                // The mask keeps the alpha byte, so any non-zero alpha counts as ink.
                if( (rgb & ~(0x00ffffff))!=0){
                    return true;
                }
            }
            return false;
        } else {
            if(pos < 0 || pos >= im.getHeight()){
                return false;
            }
            for (int x = 0; x < im.getWidth(); x++) {
                if((im.getRGB(x, pos) & ~0x00ffffff) != 0){
                    return true;
                }
            }
            return false;
        }
    }
}
