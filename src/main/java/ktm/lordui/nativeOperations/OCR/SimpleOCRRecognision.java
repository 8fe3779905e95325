/*
 * Provides OCR as a native element: its check warns on a non-Windows system and when Windows
 * registry values show font smoothing may be on. recognize needs setFontSettings first. Each call
 * trains a fresh glyph set and passes it to an OCRTextRecognision with the given background
 * colour.
 */
package ktm.lordui.nativeOperations.OCR;

import java.awt.Color;
import java.awt.Font;
import java.awt.image.BufferedImage;

import ktm.lordui.lang.LangSupportEngine;
import ktm.lordui.nativeOperations.WindowsRegisterOperations;
import ktm.lordui.nativeOperations.compatibility.CompatibilityResult;
import ktm.lordui.nativeOperations.compatibility.NativeElement;

public class SimpleOCRRecognision implements NativeElement{
    private char[] charset;
    private Font font;
    private Color color;
    /**
     * These values feed every later recognize call.
     */
    public void setFontSettings(Font font, Color color, char[] chars) {
        this.font = font;
        this.color = color;
        this.charset = chars;
    }

    @Override
    public CompatibilityResult initialize() {
        return this.mayExecute();
    }

    @Override
    public CompatibilityResult mayExecute() {
        CompatibilityResult res = CompatibilityResult.createResult();
        // Off Windows the registry is not read and only a warning is returned.
        if(!System.getProperty("os.name").contains("Windows")) {
            res.addResultProblem(LangSupportEngine.nonWindowsOperatingSystem(), CompatibilityResult.WARNING);
            return res;
        }
        // Index 1 of the returned array is read as the value; a FontSmoothing of "0" ends the
        // check with no warning.
        String[] fontSmooth = WindowsRegisterOperations.readRegistry("HKEY_CURRENT_USER\\Control Panel\\Desktop", "FontSmoothing");
        if(fontSmooth==null || fontSmooth.length<2 || (fontSmooth[1].equals("0")==false)){
            fontSmooth = WindowsRegisterOperations.readRegistry("HKEY_CURRENT_USER\\Control Panel\\Desktop", "FontSmoothingType");
            // An unreadable FontSmoothingType gives the checkClearType warning; any readable value
            // other than "0x0" gives the clearTypeOnWarning one.
            if(fontSmooth==null || fontSmooth.length<2){
                res.addResultProblem(LangSupportEngine.checkClearType(), CompatibilityResult.WARNING);
            } else if(fontSmooth[1].equals("0x0")==false){
                res.addResultProblem(LangSupportEngine.clearTypeOnWarning(), CompatibilityResult.WARNING);
            }
        }
        return res;
    }

    @Override
    public void onClosingLordui() {
    }
    protected TrainedOCRDataset createCharacterImages(Font font, Color color, char[] chars){
        SimpleOCRTraining trainer = new SimpleOCRTraining();
        TrainedOCRDataset dataset = trainer.train(font, color, chars);
        return dataset;
    }
    /**
     * color here is the screen background for matching, while this.color goes to training; the
     * dataset is rebuilt on every call.
     */
    public String recognize(BufferedImage screen, int color){
        TrainedOCRDataset dataset = createCharacterImages(font, this.color, charset);
        OCRTextRecognision rec = new OCRTextRecognision(dataset, charset, font);
        return rec.recognize(screen, color);
    }
}
