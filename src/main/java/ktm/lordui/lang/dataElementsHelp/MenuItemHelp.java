/*
 * Holds a menu's heading and optional description and renders them as a LaTeX subsection.
 */
package ktm.lordui.lang.dataElementsHelp;

public class MenuItemHelp {
    private String header;
    private String description;

    public MenuItemHelp(String header, String description) {
        this.header=header;
        this.description=description;
    }

    public MenuItemHelp(String header) {
        this.header=header;
    }



    /**
     * With no description, only the subsection heading is output.
     */
    public String toLatex() {
        return "\n\n\\subsection{"+header+"}\n"+(description != null ? description+"\\\\\n" : "");
    }
}
