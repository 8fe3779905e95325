/*
 * Wraps a text fragment in LaTeX markup chosen by a type code and gives the bare text for HTML.
 */
package ktm.lordui.lang.dataElementsHelp;

public class HelpItemTextProducer implements HelpItemText {
    /**
     * Type codes used by both renderers; any other value makes either renderer throw, while the
     * constructor accepts it.
     */
    public static final int LABEL_TYPE=1;
    public static final int REFERENCE_TYPE=2;
    public static final int ITALIC_TYPE=3;
    public static final int BOLD_TYPE=4;

    private String text;
    private int type;

    public HelpItemTextProducer(String text, int type) {
        this.text=text;
        this.type=type;
    }


    @Override
    public String createLatex() {
        switch (type) {
            case LABEL_TYPE: {
                // A label with text x becomes \label{sec:x}, which REFERENCE_TYPE fragments with
                // the same text point to through \ref and \nameref.
                return "\\label{sec:"+text+"}\n";
            }
            case REFERENCE_TYPE: {
                return "\\ref{sec:"+text+"}: ''\\nameref{sec:"+text+"}''";
            }
            case ITALIC_TYPE: {
                return "{\\it '"+text+"'}";
            }
            case BOLD_TYPE: {
                return "{\\bf '"+text+"'}";
            }
            default:
                throw new RuntimeException("Unknown type: "+type);
        }
    }

    @Override
    public String getHTML() {
        switch (type) {
            case LABEL_TYPE: {
                // A label produces no HTML, and the other types drop their formatting and show
                // only the text.
                return "";
            }
            case REFERENCE_TYPE: {
                return text;
            }
            case ITALIC_TYPE: {
                return text;
            }
            case BOLD_TYPE: {
                return text;
            }
            default:
                throw new RuntimeException("Unknown type: "+type);
        }
    }
}
