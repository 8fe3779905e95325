/*
 * Text fragment that renders differently in HTML tooltips and in LaTeX output.
 */
package ktm.lordui.lang.dataElementsHelp;

public interface HelpItemText {
    String getHTML();
    String createLatex();
}
