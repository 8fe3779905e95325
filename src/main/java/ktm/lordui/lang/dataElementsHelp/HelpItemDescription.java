/*
 * Holds a description as an ordered list of parts and joins them with no separator into HTML or
 * LaTeX, letting HelpItemText parts choose their own rendering.
 */
package ktm.lordui.lang.dataElementsHelp;

import java.util.StringJoiner;

public class HelpItemDescription {
    /**
     * Each part is either a HelpItemText or any other object, which is rendered through its string
     * form.
     */
    private Object[] concats;


    public HelpItemDescription(Object ... concats) {
        this.concats=concats;
    }

    public String getAsHTML() {
        StringJoiner joiner=new StringJoiner("");
        for (int i=0; i<concats.length; i++) {
            if (concats[i] instanceof HelpItemText) {
                joiner.add(((HelpItemText) concats[i]).getHTML());
            } else {
                joiner.add(concats[i].toString());
            }
        }
        return joiner.toString();
    }

    public String getAsLatex() {
        StringJoiner joiner=new StringJoiner("");
        for (int i=0; i<concats.length; i++) {
            if (concats[i] instanceof HelpItemText) {
                joiner.add(((HelpItemText) concats[i]).createLatex());
            } else {
                // String.valueOf turns a null part into the text null instead of throwing.
                joiner.add(String.valueOf(concats[i]));
            }
        }
        return joiner.toString();
    }
}
