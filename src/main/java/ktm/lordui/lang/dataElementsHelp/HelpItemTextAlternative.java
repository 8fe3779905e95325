/*
 * Supplies a fixed LaTeX string and a fixed HTML string for the same fragment and returns each
 * unchanged.
 */
package ktm.lordui.lang.dataElementsHelp;

public class HelpItemTextAlternative implements HelpItemText {
    private String tex;
    private String html;

    public HelpItemTextAlternative(String tex, String html) {
        this.tex=tex;
        this.html=html;
    }

    @Override
    public String getHTML() {
        return this.html;
    }

    @Override
    public String createLatex() {
        return this.tex;
    }
}
