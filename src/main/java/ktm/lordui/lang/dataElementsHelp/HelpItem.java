/*
 * Describes the help for one pallet element: a heading, a description, optional parameter and
 * subprocedure lists, an optional module note and trailing text. getLatex assembles these into a
 * LaTeX subsubsection and hands the description to HelpItemDescription and each list entry to its
 * own toLatex. getTooltipDescription gives the HTML form of the description. The lang code chooses
 * between Polish and English fixed captions.
 */
package ktm.lordui.lang.dataElementsHelp;

public class HelpItem {
    private String header;
    private HelpItemDescription description;
    private DataElementParameters[] parameters;
    private DataElementSubprocedures[] subprocedures;
    private String descAfterSubProcedures;
    private String moduleName;
    /**
     * Language code compared against pl or en to pick the captions and the module note.
     */
    private String lang;

    public HelpItem(String lang, String header, String moduleName, HelpItemDescription description, DataElementParameters[] paramNames, DataElementSubprocedures[] subprocedures) {
        this.lang=lang;
        this.header = header;
        this.moduleName=moduleName;
        this.description = description;
        this.parameters=paramNames;
        this.subprocedures=subprocedures;
        this.descAfterSubProcedures=null;
    }

    /**
     * Wraps a plain string description in a HelpItemDescription, so both renderings treat it as a
     * single part.
     */
    public HelpItem(String lang, String header, String moduleName, String description, DataElementParameters[] paramNames, DataElementSubprocedures[] subprocedures) {
        this.lang=lang;
        this.header = header;
        this.moduleName=moduleName;
        this.description = new HelpItemDescription(description);
        this.parameters=paramNames;
        this.subprocedures=subprocedures;
        this.descAfterSubProcedures=null;
    }

    /**
     * Builds an item with no module note but with text printed after the subprocedure list.
     */
    public HelpItem(String lang, String header, String description, DataElementParameters[] paramNames, DataElementSubprocedures[] subprocedures, String descAfterSubProcedures) {
        this.lang=lang;
        this.header = header;
        this.moduleName=null;
        this.description = new HelpItemDescription(description);
        this.parameters=paramNames;
        this.subprocedures=subprocedures;
        this.descAfterSubProcedures=descAfterSubProcedures;
    }


    public String getTooltipDescription() {
        return this.description.getAsHTML();
    }


    /**
     * Sections are added in a fixed order: heading and description, module note, parameters,
     * subprocedures, trailing text. A null list, module name or trailing text is left out
     * entirely.
     */
    public String getLatex() {
        String ret="\n\\subsubsection{"+header+"}\n"+(this.description != null ? this.description.getAsLatex() : null)+"\\\\\n";
        if (moduleName != null) {
            if (this.lang.equals("pl")) {
                ret=ret+"Uwaga: element dostępny jedynie gdy moduł "+moduleName+" jest aktywny\\\\\n";
            } else {
                ret = ret + "Warning: element is available only when the module " + moduleName + " is active\\\\\n";
            }
        }
        if (parameters != null) {
            ret=ret+this.parametersCaption()+":\n\\begin{itemize}\n";
            for (int i = 0; i < parameters.length; i++) {
                // Every entry but the last ends with a comma and the last with a period; with
                // three parameters the separators are comma, comma, period.
                ret=ret+parameters[i].toLatex(i < parameters.length-1 ? "," : ".");
            }
            ret=ret+"\\end{itemize}\n";
        }

        if (subprocedures != null) {
            ret=ret+this.subproceduresCaption()+":\n\\begin{itemize}\n";
            for (int i = 0; i < subprocedures.length; i++) {
                ret=ret+subprocedures[i].toLatex(i < subprocedures.length-1 ? "," : ".");
            }
            ret=ret+"\\end{itemize}\n";
        }
        if (descAfterSubProcedures != null) {
            ret=ret+descAfterSubProcedures+"\n";
        }
        return ret;
    }

    /**
     * Returns title for subprocedures
     * @return Title for subprocedures
     */
    private String subproceduresCaption() {
        // Any language other than pl gets the English caption.
        if (lang.equals("pl")) {return "Podprocedury";}
        else {
            return "Subprocedures";
        }
    }

    private String parametersCaption() {
        // This check is on en, so any language other than en gets the Polish caption.
        if (lang.equals("en")) {return "Parameters";}
        else {
            return "Parametry";
        }
    }

    public DataElementParameters[] getParameters() {
        return parameters;
    }

    public DataElementSubprocedures[] getSubprocedures() {
        return subprocedures;
    }

    public String getHeader() {
        return header;
    }
}
