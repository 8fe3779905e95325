/*
 * A process-wide facade over a connector class that is loaded by name, so the program still starts
 * when that class or its parser library is absent. The constructor tries to instantiate the
 * connector and keeps null on any load failure; each calculation method then forwards to it. The
 * static turnedOn switch makes getInstance return null, so callers must handle a null instance.
 * mayExecute reports problem code 101 when the parser library class cannot be loaded or access to
 * it is denied.
 */
package ktm.lordui.grammatica;

import java.awt.Rectangle;
import java.security.AccessControlException;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.Memory;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.grammatica.exceptions.AutoclickerParsingException;
import ktm.lordui.grammatica.treeElements.AbstractTreeElement;
import ktm.lordui.lang.LangSupportEngine;
import ktm.lordui.nativeOperations.GrammaticaConnector;
import ktm.lordui.nativeOperations.compatibility.CompatibilityResult;
import ktm.lordui.nativeOperations.compatibility.NativeElement;

/** This class make grammatic calculations. */
public class Parsing implements NativeElement {
    /** If turnedOn value is false - all parsing functions will be turned off. */
    private static boolean turnedOn = true;
    /**
     * Eager singleton created at class load; turning parsing off hides it from getInstance but
     * does not discard it.
     */
    private static Parsing instance = new Parsing();

    /** @param turnOn If false - all parsing functions will be turned off. If true - they will be possible. */
    public static void turn(boolean turnOn) {
        // Static flag, so the change applies to every caller at once.
        turnedOn = turnOn;
    }

    private GrammaticaConnector connector;

    public Parsing() {
        GrammaticaConnector connector;
        try {
            // Loading by name lets a missing class, or a missing dependency of it, surface as a
            // caught error here; connector then stays null.
            Class<?> classElement = getClass().getClassLoader().loadClass("ktm.lordui.nativeOperations.GrammaticaConnector");
            Object obj = classElement.newInstance();
            connector = (GrammaticaConnector) obj;
        } catch (NoClassDefFoundError | ClassNotFoundException | InstantiationException | IllegalAccessException | AccessControlException e) {
            connector = null;
        }
        this.connector = connector;
    }

    public static Parsing getInstance() {
        if (!turnedOn) return null;
        return instance;
    }

    @Override
    public CompatibilityResult initialize() {
        return mayExecute();
    }

    @Override
    public CompatibilityResult mayExecute() {
        CompatibilityResult res = CompatibilityResult.createResult();
        try {
            // Only probes for a class of the parser library; a ClassNotFoundException means the
            // library is not on the classpath.
            getClass().getClassLoader().loadClass("net.percederberg.grammatica.parser.ParserCreationException");
        } catch (ClassNotFoundException e) {
            res.addResultProblem(LangSupportEngine.parsingLibNotPresent(), 101);
        } catch (AccessControlException e) {
            res.addResultProblem(LangSupportEngine.noAccessForGrammatica(), 101);
        }
        return res;
    }

    /**
     * This and the other forwarding methods dereference connector, so they require that the
     * connector loaded.
     */
    public String getParsingError() {
        return connector.getParsingError();
    }

    public Object calculate(String expression, Memory memory) {
        return connector.calculate(expression, memory);
    }

    public ClickerObject calculateClickerObject(String expression, Memory memory) {
        return connector.calculateClickerObject(expression, memory);
    }

    public ObjectType calculateType(String expression, boolean quiet, AutoclickerData data) {
        return connector.calculateType(expression, quiet, data);
    }

    /**
     * In quiet mode a parsing exception becomes a null return; other exceptions still pass
     * through.
     */
    public AbstractTreeElement createTree(String expression, boolean quiet) throws AutoclickerParsingException {
        try {
            return connector.createTree(expression);
        } catch (AutoclickerParsingException e) {
            if (quiet) return null;
            throw e;
        }
    }

    public Rectangle parseRectangle(String expression) {
        return connector.parseRectangle(expression);
    }

	@Override
	public void onClosingLordui() {
	}
}
