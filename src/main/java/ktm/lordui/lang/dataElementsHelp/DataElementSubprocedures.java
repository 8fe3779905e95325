/*
 * Holds a subprocedure's name and description and renders them as a LaTeX item: bold name, dash,
 * description, then the separator.
 */
package ktm.lordui.lang.dataElementsHelp;

public class DataElementSubprocedures {
    private String name;
    private String description;

    public DataElementSubprocedures(String name, String description) {
        this.name = name;
        this.description = description;
    }

    public String toLatex(String separator) {
        return "\\item {\\bf "+name+"} - "+description+separator+"\n";
    }
}
