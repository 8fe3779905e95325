/*
 * Builds the LaTeX reference for the element pallet and supplies help entries in one language.
 * Polish or English subclasses turn numeric help IDs into HelpItem and MenuItemHelp objects. This
 * base class walks the pallet tree from DataElementsTreeModel, taking a menu heading for each menu
 * and a HelpItem for each basic element, and joins their LaTeX. A shared static instance is
 * created lazily from the editor locale or replaced through setLang.
 */
package ktm.lordui.lang.dataElementsHelp;

import ktm.lordui.data.AbstractDataElementPalletElement;
import ktm.lordui.data.DataElementPalletBasicElement;
import ktm.lordui.data.DataElementPalletMenu;
import ktm.lordui.data.DataElementType;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.data.palletModel.DataElementsTreeModel;
import ktm.lordui.gui.mainWindow.MainPanel;
import ktm.lordui.lang.LangSupportEditor;
import ktm.lordui.module.AbstractModule;

public abstract class DataElementsHelp {
    /**
     * Cached helper returned by getInstance(AbstractModule[]); setLang overwrites it.
     */
    private static DataElementsHelp instance;
    /**
     * IDs passed to getMenuItem to look up a menu's heading and description.
     */
    public final static int MENU_INPUT_DEVICE=0;
    public final static int MENU_SOUND=1;
    public final static int MENU_SO_COMMAND=2;
    public final static int MENU_ARROWS=3;
    public final static int MENU_USER_CLICK=4;
    public final static int MENU_TRAY_ICONS=5;
    public final static int MENU_GUI=6;
    public final static int MENU_IMAGE=7;
    public final static int MENU_LORDUI_METAELEMENTS=8;
    public final static int MENU_STANDARD_COMMANDS=9;
    public final static int MENU_SHORTCUTS=10;
    public final static int MENU_MODULES=12;
    public final static int MENU_DRAW=13;
    public final static int MENU_DATABASE=14;
    public final static int MENU_JAVA_SUPPORT=15;
    public final static int MENU_CONSTRUCTION=16;
    public final static int MENU_INTEGRATION=17;
    public final static int MENU_VIDEO_SOUND=18;
    public final static int MENU_SOCKET=19;
    public final static int MENU_WINDOW=20;
    public final static int MENU_VIDEO=21;
    public final static int MENU_WEB=22;
    public final static int ELEMENT_CLICK_IMAGE=-1;

    public String getMenuTex(int item) {
        return this.getMenuItem(item).toLatex();
    }

    /**
     * Lazily creates the shared helper: Polish when the editor locale's language is pl, English
     * otherwise. The modules argument is used only on the first call, and later calls return the
     * cached object.
     */
    public static DataElementsHelp getInstance(AbstractModule[] modules) {
        if (instance == null) {
            if (LangSupportEditor.getLocale().getLanguage().toLowerCase().equals("pl")) {
                instance = new DataElementsHelpPL(modules);
            } else {
                instance = new DataElementsHelpEN(modules);
            }
        }
        return instance;
    }

    public abstract String getLang();


    public abstract HelpItem getHelpItem(int helpID, String className);
    public abstract MenuItemHelp getMenuItem(int helpID);

    public HelpItem getHelpItem(DataElementType type, String className) {
        return this.getHelpItem(type.getID(), className);
    }


    /**
     * Recursively renders a menu subtree. Output of nested menus comes first, then this menu's own
     * heading and its direct basic elements. For example, menu H holding element E1 and submenu S
     * holding E2 yields S, E2, H, E1. A negative help ID skips the heading. A missing menu or
     * element help entry throws a RuntimeException, so every pallet entry must have help in the
     * chosen language.
     */
    private String writeOut(DataElementPalletMenu menu) {
        StringBuilder sb=new StringBuilder();
        StringBuilder subMenus=new StringBuilder();
        if (menu.getHelpID()>=0) {
            MenuItemHelp help=this.getMenuItem(menu.getHelpID());
            if (help==null) {throw new RuntimeException(menu.getName()+" - no help implemented");}
            sb.append(help.toLatex());
        }
        for (int i = 0; i < menu.getSubElementsCount(); i++) {
            AbstractDataElementPalletElement subelement=menu.getSubElement(i);
            if (subelement.isMenu()) {
                subMenus.append(this.writeOut((DataElementPalletMenu) subelement));
            } else {
                DataElementPalletBasicElement basicElement=(DataElementPalletBasicElement) subelement;
                HelpItem hi=getHelpItem(basicElement.getHelpID(), basicElement.getClassName());
                if (hi == null) {throw new RuntimeException("No help item for: "+basicElement.getHelpID() + " " + basicElement.getClassName());}
                sb.append(hi.getLatex());
            }
        }
        // Appending this menu's own section after the nested ones produces that order.
        subMenus.append(sb.toString());

        return subMenus.toString();
    }

    /**
     * Builds a fresh tree model for the panel, renders it from the root, and then appends the
     * modules menu section at the end.
     */
    public String getMenuTex(MainPanel mainPanel) {
        DataElementsTreeModel model=new DataElementsTreeModel(mainPanel);
        DataElementPalletMenu root=(DataElementPalletMenu) model.getRoot();
        String ret=this.writeOut(root);
        ret=ret+this.getMenuItem(MENU_MODULES).toLatex();
        return ret;
    }

    /**
     * Lists every ObjectTypeEnum constant name, in declaration order, as a LaTeX itemize block.
     */
    protected String getTypeList() {
        String s="";
        ObjectTypeEnum[] types=ObjectTypeEnum.values();
        for (int i=0; i<types.length; i++) {
            s=s+"\\item "+types[i].name()+"\n";
        }
        return "\\begin{itemize}\n"+s+"\\end{itemize}\n";
    }

    public static void setLang(DataElementsHelp lang) {
        instance=lang;
    }

    /**
     * Unlike the other getInstance, this builds a new helper on each call and leaves the cached
     * instance untouched; any language other than pl gives English.
     */
    public static DataElementsHelp getInstance(String lang, AbstractModule[] modules) {
        if (lang.toLowerCase().equals("pl")) {
            return new DataElementsHelpPL(modules);
        } else {return new DataElementsHelpEN(modules);}
    }
}
