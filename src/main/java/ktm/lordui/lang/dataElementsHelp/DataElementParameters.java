/*
 * Holds one parameter's name, type and description and renders them as a single LaTeX itemize
 * entry with a bold name.
 */
package ktm.lordui.lang.dataElementsHelp;

public class DataElementParameters {
    private String name;
    private String type;
    private String description;

    public DataElementParameters(String name, String type, String description) {
        this.name = name;
        this.type = type;
        this.description = description;
    }



    /**
     * The separator is placed after the description and before the newline.
     */
    public String toLatex(String endlineSeparator) {
        return "\\item {\\bf "+name+"} - "+type+" - "+description+endlineSeparator+"\n";
    }
}
