/*
 * Provides the built-in functions of the script language and the entry point that resolves a
 * function call by name. A static registry list is filled on class load, and each entry carries a
 * name, argument names and types, a return type, an action id and optionally a job object. The
 * static run takes the first registry entry whose name and argument count match. Failing that, it
 * falls back to a user procedure marked as a function and runs it synchronously through a
 * procedure call element on the current player. An entry's own run evaluates its argument trees
 * against the given memory and dispatches to its job or to a switch over the action id; the cases
 * cover window queries, screen and clipboard access, image creation and comparison, colours, array
 * popping and reflective Java calls.
 */
package ktm.lordui.grammatica;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import ktm.lordui.Logging;
import ktm.lordui.algorithms.JavaOperations;
import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.Memory;
import ktm.lordui.data.Procedure;
import ktm.lordui.data.StackTraceLorduiElement;
import ktm.lordui.data.dataElement.standardSyntax.ProcedureCallByNameElement;
import ktm.lordui.data.exceptions.AutoclickerRuntimeException;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ClickerObjectInterface;
import ktm.lordui.data.objects.ImageElement;
import ktm.lordui.data.objects.LorduiMap;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.grammatica.treeElements.AbstractTreeElement;
import ktm.lordui.grammatica.treeElements.AtomValue;
import ktm.lordui.gui.transparentView.BasicTransparentWindow;
import ktm.lordui.imageOperations.FloodFill;
import ktm.lordui.imageOperations.ImageOperations;
import ktm.lordui.lang.LangSupportEngine;
import ktm.lordui.nativeOperations.WindowOperations;

public class LorduiStaticFunctionDefinition extends LorduiFunctionDefinition
{
  /**
   * Action ids select a case in the instance run switch, and each registry entry stores one.
   * DYNAMIC_DEFINED and MODULES_DEFINED are for entries that carry a job definition; reaching the
   * switch with either of them throws.
   */
  public static final int activeWindowCoordinates = 1, cursorPosition = 2, getValue = 3, activeWindowTitle = 4,
      captionImage = 5, createImage = 6, screenSize = 7, BOLD = 8, compareImages = 9, screenArea = 10, concat = 11,
      popFirst = 12, popLast = 13, pop = 14, getClipboard = 15, readImage = 16, color = 17, getColorArea = 18,
      getBackgroundColor = 19, activeWindow = 20, getActiveJavaWindow = 21, callJavaStaticFunction = 22,
      callJavaFunction = 23, variableExisists = 24, createScreenshot = 25, getWindowWithTitlePrefix = 26,
      getSystemProperty = 27, isImage = 28,
      DYNAMIC_DEFINED = 29, MODULES_DEFINED = 30, floodFill = 1000;

  static
  {
    // Fills the registry when the class is first loaded, so getFunctions, buildInFunction and run
    // see a populated list without an explicit setup call.
    LorduiStaticFunctionDefinition.init();
  }

  /**
   * Reports whether a call with this name and argument count matches a registry entry; unlike run,
   * it does not consider user procedures.
   */
  public static boolean buildInFunction(String name, ArrayList<AbstractTreeElement> arguments)
  {

    LorduiStaticFunctionDefinition fun = getApplicableFunction(name, arguments);
    if (fun == null)
      return false;
    return true;
  }

  /**
   * Built-in entries win over user procedures with the same name and argument count. A procedure
   * only qualifies when it is marked as a function and declares exactly as many arguments as were
   * passed. Otherwise, or when no procedure has the name, an exception names the call with its
   * argument types, for example foo(Integer, String).
   */
  public static AtomValue run(String name, ArrayList<AbstractTreeElement> arguments, Memory state, AutoclickerData data)
  {
    LorduiStaticFunctionDefinition fun = getApplicableFunction(name, arguments);

    if (fun != null)
      return fun.run(arguments, state, data);
    else
    {
      Procedure proc = data.getProcedures().getProcedure(name);
      if (proc != null && proc.isFunction() && proc.getArgumentDifinitionNo() == arguments.size())
      {
        // With a player available, the procedure is actually executed. Without one, only a null
        // value of the procedure's declared return type comes back, so the caller still gets the
        // result type.
        if (state != null && state.getPlayer() != null)
        {
          // The call is set to run once on the calling thread, so the returned object is in place
          // as soon as call.run returns.
          ProcedureCallByNameElement call = new ProcedureCallByNameElement(proc.getFullName(), data.getProcedures());
          call.setCallInSeparateThread(false);
          call.setRepeatTimes("1", new AtomValue(1, ObjectTypeEnum.Integer));
          call.adjustArgumentsToProcedure(proc, state);
          // Arguments are evaluated here in the caller's memory and passed in as ready values, so
          // the procedure never sees the caller's expression trees.
          for (int i = 0; i < arguments.size(); i++)
          {
            call.setArgumentExpression(i, arguments.get(i).calculate(state, data));
          }
          // The shared returned-object slot is cleared before the call and again after it is read,
          // so a value left by an earlier function call cannot be taken for this one's result.
          state.setFunctionReturnedObject(null);
          StackTraceLorduiElement addedElement = state.addToStackTrace(call, 0);
          addedElement.setPanaltyInfo("Function");
          call.run(state.getPlayer(), state);
          state.removeFromStackTrace(call);
          AtomValue retVal = (AtomValue) state.getFunctionReturnedObject();
          state.setFunctionReturnedObject(null);
          if (retVal != null)
            return retVal;
          // A missing return value is an error only when the player was not paused or stopped; a
          // stopped run yields null instead of an exception.
          if (!state.getPlayer().checkPauseStop(false, state))
            throw new RuntimeException(LangSupportEngine.funRetNoVal(name));
          else
            return null;
        }
        else
        {
          return new AtomValue((Object) null, proc.getReturnedType());
        }
      }
    }

    // Builds the text of the unmatched call from the runtime types of the evaluated arguments, for
    // use in the error message.
    String call = name + "(";
    for (int i = 0; i < arguments.size(); i++)
      call += (i == 0 ? "" : ", ") + arguments.get(i).calculate(state, data).getTypeEnum();
    call += ")";
    throw new RuntimeException(LangSupportEngine.unknownStaticFunction(call));
  }

  /**
   * Replaces the registry with a freshly built one, so any entries added to the list returned by
   * getFunctions since the last init are dropped.
   */
  public static void reinitialize()
  {
    LorduiStaticFunctionDefinition.init();
  }

  /**
   * Searched in insertion order by getApplicableFunction, where the first entry matching both name
   * and argument count wins. Every element is cast to LorduiStaticFunctionDefinition during
   * lookup, so only that type may be added.
   */
  private static ArrayList<LorduiFunctionDefinition> functions;

  /**
   * Overloads share a name and are told apart only by argument count. If two entries had the same
   * name and count, the later one could never be reached.
   */
  private static void init()
  {
    functions = new ArrayList<LorduiFunctionDefinition>();
    functions.add(new LorduiStaticFunctionDefinition(ObjectType.Rectangle, "activeWindowCoordinates", null, null,
        LorduiStaticFunctionDefinition.activeWindowCoordinates, new int[]
        { 100 }));

    functions.add(new LorduiStaticFunctionDefinition(ObjectType.Point, "cursorPosition",
        LorduiStaticFunctionDefinition.cursorPosition));

    functions.add(new LorduiStaticFunctionDefinition(ObjectType.Other, "getValue", new String[]
    { "index" }, new ObjectType[]
    { ObjectType.Integer }, LorduiStaticFunctionDefinition.getValue));

    functions.add(new LorduiStaticFunctionDefinition(ObjectType.Image, "createImage", new String[]
    { "width", "height" }, new ObjectType[]
    { ObjectType.Integer, ObjectType.Integer }, LorduiStaticFunctionDefinition.createImage));

    functions.add(new LorduiStaticFunctionDefinition(ObjectType.Image, "captionImage", new String[]
    { "text", "fontName", "fontSize", "fontStyle", "color" }, new ObjectType[]
    { ObjectType.String, ObjectType.String, ObjectType.Integer,
        ObjectType.Integer, ObjectType.String }, LorduiStaticFunctionDefinition.captionImage));

    functions.add(new LorduiStaticFunctionDefinition(ObjectType.String, "activeWindowTitle", null, null,
        LorduiStaticFunctionDefinition.activeWindowTitle, new int[]
        { 100 }));

    functions.add(new LorduiStaticFunctionDefinition(ObjectType.Point, "screenSize",
        LorduiStaticFunctionDefinition.screenSize));

    functions.add(new LorduiStaticFunctionDefinition(ObjectType.Integer, "BOLD", LorduiStaticFunctionDefinition.BOLD));

    functions.add(new LorduiStaticFunctionDefinition(ObjectType.Rectangle, "compareImages", new String[]
    { "image1", "image2" }, new ObjectType[]
    { ObjectType.Image, ObjectType.Image }, LorduiStaticFunctionDefinition.compareImages));

    functions.add(new LorduiStaticFunctionDefinition(ObjectType.Rectangle, "screenArea",
        LorduiStaticFunctionDefinition.screenArea));

    functions.add(new LorduiStaticFunctionDefinition(ObjectType.Rectangle, "concat", new String[]
    { "area1", "area2" }, new ObjectType[]
    { ObjectType.Rectangle, ObjectType.Rectangle }, LorduiStaticFunctionDefinition.concat));

    functions.add(new LorduiStaticFunctionDefinition(ObjectType.Other, "popFirst", new String[]
    { "arrayName" }, new ObjectType[]
    { ObjectType.String }, LorduiStaticFunctionDefinition.popFirst));

    functions.add(new LorduiStaticFunctionDefinition(ObjectType.Other, "popLast", new String[]
    { "arrayName" }, new ObjectType[]
    { ObjectType.String }, LorduiStaticFunctionDefinition.popLast));

    functions.add(new LorduiStaticFunctionDefinition(ObjectType.Other, "pop", new String[]
    { "arrayName", "index" }, new ObjectType[]
    { ObjectType.String, ObjectType.Integer }, LorduiStaticFunctionDefinition.pop));

    functions.add(new LorduiStaticFunctionDefinition(ObjectType.Other, "getClipboard",
        LorduiStaticFunctionDefinition.getClipboard));

    functions.add(new LorduiStaticFunctionDefinition(ObjectType.Image, "readImage", new String[]
    { "url" }, new ObjectType[]
    { ObjectType.String }, LorduiStaticFunctionDefinition.readImage));

    functions.add(new LorduiStaticFunctionDefinition(ObjectType.Color, "color", new String[]
    { "htmlColor" }, new ObjectType[]
    { ObjectType.String }, LorduiStaticFunctionDefinition.color));
    // Both color entries share one action id; the switch case picks the decoding path from
    // args.size().
    functions.add(new LorduiStaticFunctionDefinition(ObjectType.Color, "color", new String[]
    { "red", "green", "blue" }, new ObjectType[]
    { ObjectType.Integer, ObjectType.Integer, ObjectType.Integer }, LorduiStaticFunctionDefinition.color));

    functions.add(new LorduiStaticFunctionDefinition(ObjectType.Rectangle, "getColorArea", new String[]
    { "image", "startPoint" }, new ObjectType[]
    { ObjectType.Image, ObjectType.Point }, LorduiStaticFunctionDefinition.getColorArea));

    functions.add(new LorduiStaticFunctionDefinition(ObjectType.Color, "getBackgroundColor", new String[]
    { "image", "area" }, new ObjectType[]
    { ObjectType.Image, ObjectType.Rectangle }, LorduiStaticFunctionDefinition.getBackgroundColor));
    // Shares the action id of the two-argument entry; without the area argument, the whole image
    // is scanned.
    functions.add(new LorduiStaticFunctionDefinition(ObjectType.Color, "getBackgroundColor", new String[]
    { "image" }, new ObjectType[]
    { ObjectType.Image }, LorduiStaticFunctionDefinition.getBackgroundColor));

    functions.add(new LorduiStaticFunctionDefinition(ObjectType.Other, "activeWindow", new String[0] // names
        , new ObjectType[0], LorduiStaticFunctionDefinition.activeWindow, new int[]
        { 100 }));
    functions.add(new LorduiStaticFunctionDefinition(ObjectType.Other, "getActiveJavaWindow", new String[0] // names
        , new ObjectType[0], LorduiStaticFunctionDefinition.getActiveJavaWindow));

    functions.add(new LorduiStaticFunctionDefinition(ObjectType.Other, "callJavaStaticFunction", new String[]
    { "ClassName", "Function", "Args" }, new ObjectType[]
    { ObjectType.String, ObjectType.String, ObjectType.Array },
        LorduiStaticFunctionDefinition.callJavaStaticFunction));

    functions
        .add(new LorduiStaticFunctionDefinition(ObjectType.Other, "callJavaFunction", new String[]
        { "object", "Function", "Args" }, new ObjectType[]
        { ObjectType.Other, ObjectType.String, ObjectType.Array }, LorduiStaticFunctionDefinition.callJavaFunction));

    functions.add(new LorduiStaticFunctionDefinition(ObjectType.Boolean, "variableExisists", new String[]
    { "variableName", "globalOnly" }, new ObjectType[]
    { ObjectType.String, ObjectType.Boolean }, LorduiStaticFunctionDefinition.variableExisists));

    functions.add(new LorduiStaticFunctionDefinition(ObjectType.PositionedImage, "createScreenshot", new String[]
    { "area" }, new ObjectType[]
    { ObjectType.Rectangle }, LorduiStaticFunctionDefinition.createScreenshot));
    functions.add(new LorduiStaticFunctionDefinition(ObjectType.Other, "getWindowWithTitlePrefix", new String[]
    { "titlePrefix" }, new ObjectType[]
    { ObjectType.String }, LorduiStaticFunctionDefinition.getWindowWithTitlePrefix));
    functions.add(new LorduiStaticFunctionDefinition(ObjectType.String, "getSystemProperty", new String[]
    { "propertyName" }, new ObjectType[]
    { ObjectType.String }, LorduiStaticFunctionDefinition.getSystemProperty));
    functions.add(new LorduiStaticFunctionDefinition(ObjectType.Boolean, "isImage", new String[]
    { "object" }, new ObjectType[]
    { ObjectType.Other }, LorduiStaticFunctionDefinition.isImage));

    // Entries with a job definition are computed by the job, which run checks before the switch,
    // so the action id given here never selects a switch case.
    LorduiStaticFunctionDefinition staticfunctionDefinition = new LorduiStaticFunctionDefinition(ObjectType.Integer,
        "abs", new String[]
        { "value" }, new ObjectType[]
        { ObjectType.Integer }, 18);
    staticfunctionDefinition.setJobDefinition(new LorduiStaticFunctionJob()
    {
      @Override
      public AtomValue calculateFunction(ArrayList<AbstractTreeElement> arguments, Memory state)
      {
        // The value is narrowed to int before Math.abs. Because int arithmetic wraps, Math.abs of
        // Integer.MIN_VALUE stays negative.
        int val = (int) arguments.get(0).calculate(state, state.getAutoclickerData()).getIntegerValue();
        val = Math.abs(val);
        return new AtomValue(val, ObjectType.Integer);
      }
    });
    getFunctions().add(staticfunctionDefinition);

    LorduiStaticFunctionDefinition function_createMap = new LorduiStaticFunctionDefinition(ObjectType.Map, "createMap",
        new String[]
        { "mapArrayDefinition" }, new ObjectType[]
        { ObjectType.Array }, 18);
    function_createMap.setJobDefinition(new LorduiStaticFunctionJob()
    {
      @Override
      public AtomValue calculateFunction(ArrayList<AbstractTreeElement> arguments, Memory state)
      {
        // Array elements are used as already-computed values: each is cast to AtomValue rather
        // than calculated, so any other tree element type throws ClassCastException.
        List<AbstractTreeElement> arrayMapFormat = arguments.get(0)
            .calculate(state, state.getAutoclickerData())
            .getArrayValue();
        @SuppressWarnings("rawtypes")
        Map map = new LorduiMap();
        // the array holds alternating key, value elements
        for (int i = 0; i < arrayMapFormat.size() - 1; i += 2)
        {
          // The loop bound size - 1 drops an unpaired trailing element. For example, with five
          // elements i takes 0 and 2, giving two entries, and element 4 is ignored.
          ClickerObjectInterface key = (AtomValue) arrayMapFormat.get(i);
          ClickerObjectInterface value = (AtomValue) arrayMapFormat.get(i + 1);
          map.put(key, value);
        }
        return new AtomValue(map, ObjectType.Map);
      }
    });
    getFunctions().add(function_createMap);
  }

  /**
   * Entry with no arguments; names and types stay null, which getArgumentCount treats as zero.
   */
  public LorduiStaticFunctionDefinition(ObjectType returnType, String name, int actionID)
  {
    super(returnType, name, null, null, actionID);
  }

  public LorduiStaticFunctionDefinition(ObjectType returnType, String name, String[] argumentName,
      ObjectType[] argumentType, int actionID)
  {
    super(returnType, name, argumentName, argumentType, actionID);
  }

  public LorduiStaticFunctionDefinition(ObjectType returnType, String name, String[] argumentName,
      ObjectType[] argumentType, int actionID, int[] nativeLibrariesRequired)
  {
    super(returnType, name, argumentName, argumentType, actionID, nativeLibrariesRequired);
  }

  /**
   * When set, run returns the job's result and never reaches the action-id switch; the abs and
   * createMap entries rely on this.
   */
  private LorduiStaticFunctionJob jobDefinition;

  /** @return lista dostępnych w programie funkcji */
  public static ArrayList<LorduiFunctionDefinition> getFunctions()
  {
    return LorduiStaticFunctionDefinition.functions;
  }

  public void setJobDefinition(LorduiStaticFunctionJob jobDefinition)
  {
    this.jobDefinition = jobDefinition;
  }
  
  public LorduiStaticFunctionJob getJobDefinition()
  {
    return this.jobDefinition;
  }
  

  /**
   * Returns null when there is no memory, since every case needs it to evaluate arguments or reach
   * the engine data. Each case evaluates its argument trees on demand, and the casts assume the
   * types the registry declared, so a value of another runtime type throws ClassCastException.
   */
  private AtomValue run(ArrayList<AbstractTreeElement> args, Memory state, AutoclickerData data)
  {
    if (state == null)
      return null;
    if(getJobDefinition() != null)
      return getJobDefinition().calculateFunction(args, state);

    switch (getActionID())
    {
    case activeWindowCoordinates:
    {
      // Every case that needs native window operations throws when they are not loaded, rather
      // than returning a value.
      WindowOperations wo = state.getAutoclickerData().getNativeElements().getWindowOperations();
      if (wo == null)
        throw new RuntimeException(LangSupportEngine.windowOperationsNotLoaded());
      Rectangle r = wo.getWindowCoordinates(wo.getActiveWindowPointer());
      // Width and height are reduced by the corner coordinates; for example, (100, 50, 900, 650)
      // becomes (100, 50, 800, 600).
      r.width -= r.x;
      r.height -= r.y;
      return new AtomValue(r, ObjectTypeEnum.Rectangle);
    }
    case cursorPosition:
      return new AtomValue(MouseInfo.getPointerInfo().getLocation(), ObjectTypeEnum.Point);
    case getValue:
    {
      // The argument is a variable name, not a value. The named variable's current value and type
      // are returned, and a missing variable raises an error that names it.
      String argumentName = (String) args.get(0).calculate(state, data).getValue();
      ClickerObject co = state.getVariable(argumentName, true);
      if (co == null)
        throw new RuntimeException(argumentName + " = null");
      return new AtomValue(co.getValue(), co.getType());
    }
    case activeWindowTitle:
    {
      WindowOperations wo = state.getAutoclickerData().getNativeElements().getWindowOperations();
      if (wo == null)
        throw new RuntimeException(LangSupportEngine.windowOperationsNotLoaded());
      String title = wo.getWindowTitle(wo.getActiveWindowPointer());
      return new AtomValue(title, ObjectTypeEnum.String);
    }
    case screenSize:
    {
      // The screen dimensions come back as a Point, with x holding the width and y the height.
      Dimension d = BasicTransparentWindow.getScreenSize();
      return new AtomValue(new Point(d.width, d.height), ObjectTypeEnum.Point);
    }
    case createImage:
    {
      int width = (int) args.get(0).calculate(state, data).getValue();
      int height = (int) args.get(1).calculate(state, data).getValue();

      // Every pixel is then set to 0, which is fully transparent black in ARGB. A zero or negative
      // size makes the BufferedImage constructor throw IllegalArgumentException.
      BufferedImage bi = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
      for (int x = 0; x < bi.getWidth(); x++)
        for (int y = 0; y < bi.getHeight(); y++)
        {
          bi.setRGB(x, y, 0);
        }
      return new AtomValue(bi, ObjectTypeEnum.Image);
    }
    case BOLD:
      // Returns the AWT bold style constant, usable as the fontStyle argument of captionImage.
      return new AtomValue(Font.BOLD, ObjectTypeEnum.Integer);
    case compareImages:
      return new AtomValue(compareImages(args.get(0).calculate(state, data).getImage(), args.get(1)
          .calculate(state, data).getImage()), ObjectTypeEnum.Rectangle);
    case screenArea:
    {
      // Unlike screenSize, the result also carries the top-left corner from
      // BasicTransparentWindow, combined with the size into one rectangle.
      Dimension d = BasicTransparentWindow.getScreenSize();
      Point p = BasicTransparentWindow.getTopLeftPosition();
      return new AtomValue(new Rectangle(p.x, p.y, d.width, d.height), ObjectTypeEnum.Rectangle);
    }
    case concat:
      Rectangle r1 = args.get(0).calculate(state, data).getArea();
      Rectangle r2 = args.get(1).calculate(state, data).getArea();
      return new AtomValue(concat(r1, r2), ObjectTypeEnum.Rectangle);
    case getClipboard:
      return getClipboard(state);
    case pop:
      // The array name is turned into text with + "", so a non-string argument is used by its
      // string form. popFirst passes index 0, and popLast passes -1, which popValue maps to the
      // last element.
      return popValue(state, args.get(0).calculate(state, data).getValue() + "",
          ((Integer) args.get(1).calculate(state, data).getValue()).intValue());
    case popFirst:
      return popValue(state, args.get(0).calculate(state, data).getValue() + "", 0);
    case popLast:
      return popValue(state, args.get(0).calculate(state, data).getValue() + "", -1);
    case readImage:
      return readImage(state, args.get(0).calculate(state, data).getValue() + "");
    case captionImage:
      return captionImage(args, state, data);
    case color:
    {
      Color col;
      // One argument is decoded by Color.decode, which accepts decimal, 0x, # or leading-zero
      // octal integer text and throws NumberFormatException otherwise. With three arguments, red,
      // green and blue must each be 0 to 255, or Color throws IllegalArgumentException.
      if (args.size() == 1)
      {
        col = java.awt.Color.decode(args.get(0).calculate(state, data).getValue() + "");
        // Dodawanie kolorow w notacji 0xFF00FF albo 16711935
      }
      else
        col = new Color(((Integer) args.get(0).calculate(state, data).getValue()),
            (int) ((Integer) args.get(1).calculate(state, data).getValue()), (int) ((Integer) args.get(2)
                .calculate(state, data).getValue()));
      return new AtomValue(col, ObjectTypeEnum.Color);
    }
    case getColorArea:
      return getColorArea(state, args, data);
    case getBackgroundColor:
      return getBackgroundColor(state, args, data);
    case activeWindow:
    {
      WindowOperations wo = state.getAutoclickerData().getNativeElements().getWindowOperations();
      if (wo == null)
        throw new RuntimeException(LangSupportEngine.windowOperationsNotLoaded());
      return new AtomValue(wo.getActiveWindowPointer(), ObjectTypeEnum.Other);
    }
    case getActiveJavaWindow:
    {
      // Searches every window of this Java process, including owned windows, for the one that is
      // active; when none is, null is wrapped.
      Window w = getActiveWindow(Window.getWindows());
      return new AtomValue(w, ObjectTypeEnum.JavaUIObject);
    }
    case callJavaStaticFunction:
      return callStaticJavaFunction(state, args, data);
    case callJavaFunction:
      return callJavaFunction(state, args, data);
    case LorduiStaticFunctionDefinition.createScreenshot:
    {
      // The screenshot image is paired with the area's top-left corner as its x and y position.
      Rectangle area = (Rectangle) args.get(0).calculate(state, data).getValue();
      BufferedImage img = ImageOperations.createScreenShot(state.getRobot(), area);
      ImageElement ie = new ImageElement();
      ie.setXPosition(area.x);
      ie.setYPosition(area.y);
      ie.setImage(img);
      return new AtomValue(ie, ObjectTypeEnum.PositionedImage);
    }
    case LorduiStaticFunctionDefinition.variableExisists:
    {
      String variableName = (String) args.get(0).calculate(state, data).getValue();
      boolean globalOnly = (boolean) args.get(1).calculate(state, data).getValue();
      // With globalOnly, the name is looked up by full name among the constants only; otherwise
      // the memory's general variable lookup is used.
      if (globalOnly)
        return new AtomValue(state.getAutoclickerData().getConstants().getByFullName(variableName) != null,
            ObjectTypeEnum.Boolean);
      else
        return new AtomValue(state.getVariable(variableName) != null, ObjectTypeEnum.Boolean);
    }
    case LorduiStaticFunctionDefinition.getWindowWithTitlePrefix:
    {
      String title = (String) args.get(0).calculate(state, data).getValue();
      WindowOperations wo = state.getAutoclickerData().getNativeElements().getWindowOperations();
      if (wo == null)
        throw new RuntimeException(LangSupportEngine.windowOperationsNotLoaded());
      return new AtomValue(wo.getWindowOfTitle(title), ObjectTypeEnum.Other);
    }
    case getSystemProperty:
    {
      String propName = (String) args.get(0).calculate(state, data).getValue();
      // System.getProperty gives null for an unknown property, and that null is wrapped as a
      // String value.
      return new AtomValue(System.getProperty(propName), ObjectTypeEnum.String);
    }
    case isImage:
    {
      ObjectType type = args.get(0).calculate(state, data).getType();
      // True for Image and for every type that subtypeOf reports as its subtype; the check uses
      // the value's declared type.
      return new AtomValue(type.subtypeOf(ObjectType.Image), ObjectType.Boolean);
    }
    case DYNAMIC_DEFINED:
    case MODULES_DEFINED:
      throw new RuntimeException("Dynamic defined function without job definition");

    default:
      throw new RuntimeException(getActionID() + "");
    }
  }

  /**
   * Searches depth first. An active window is returned at once; otherwise that window's owned
   * windows are searched recursively, and the first non-null result ends the loop. Returns null
   * when nothing in the tree is active.
   */
  private Window getActiveWindow(Window[] windows)
  {
    Window result = null;
    for (int i = 0; i < windows.length; i++)
    {
      Window window = windows[i];
      if (window.isActive())
        result = window;
      else
      {
        Window[] ownedWindows = window.getOwnedWindows();
        if (ownedWindows != null)
        {
          result = getActiveWindow(ownedWindows);
        }
      }
      if (result != null)
        return result;
    }
    return result;
  }

  /**
   * Returns the most frequent RGB value in the area. For example, an area with 60 white and 40
   * black pixels gives white. On a tie, the first maximum met in HashMap iteration order wins, and
   * that order is not defined. An empty area leaves the count map empty and gives black, and area
   * pixels outside the image make getRGB throw.
   */
  private AtomValue getBackgroundColor(Memory state, ArrayList<AbstractTreeElement> args, AutoclickerData data)
  {
    BufferedImage img = args.get(0).calculate(state, data).getImage();
    Rectangle area = null;
    if (args.size() > 1)
      area = args.get(1).calculate(state, data).getArea();
    else
      area = new Rectangle(0, 0, img.getWidth(), img.getHeight());
    Map<Integer, Integer> counter = new HashMap<Integer, Integer>();
    int col;
    for (int x = area.x; x < area.x + area.width; x++)
      for (int y = area.y; y < area.y + area.height; y++)
      {
        // Masking off the alpha byte makes pixels that differ only in transparency count as one
        // colour.
        col = img.getRGB(x, y) & 0xFFFFFF;
        Integer prevVal = counter.get(col);
        if (prevVal == null)
          prevVal = 0;
        counter.put(col, prevVal + 1);
      }
    int maxCol = 0;
    int maxVal = 0;
    for (int key : counter.keySet())
    {
      if (counter.get(key) > maxVal)
      {
        maxCol = key;
        maxVal = counter.get(key);
      }
    }
    return new AtomValue(new Color(maxCol), ObjectTypeEnum.Color);
  }

  /**
   * Flood-fills from the start point over pixels of its colour and returns the bounding rectangle
   * of the filled region. The point must lie inside the image, or getRGB throws.
   */
  private AtomValue getColorArea(Memory state, ArrayList<AbstractTreeElement> args, AutoclickerData data)
  {
    BufferedImage img = args.get(0).calculate(state, data).getImage();
    Point startPos = (Point) args.get(1).calculate(state, data).getValue();
    int rgb = img.getRGB(startPos.x, startPos.y);
    FloodFill ff = new FloodFill(img, rgb)
    {
      @Override
      protected void init()
      {
        super.init();
        // The bounds start as the single start pixel and only ever grow.
        this.value = new Rectangle(startPos.x, startPos.y, 1, 1);
      }

      @Override
      protected void performOperation(StackClass line)
      {
        // Each filled line segment stretches the bounds left and up by the distance its start lies
        // outside them, which keeps the right and bottom edges where they were.
        if (line.getX() < ((Rectangle) (value)).x)
        {
          int move = ((Rectangle) (value)).x - line.getX();
          ((Rectangle) (value)).x -= move;
          ((Rectangle) (value)).width += move;
        }
        if (line.getY() < ((Rectangle) (value)).y)
        {
          int move = ((Rectangle) (value)).y - line.getY();
          ((Rectangle) (value)).y -= move;
          ((Rectangle) (value)).height += move;
        }

        // Grows the width so the right edge reaches the end of the segment.
        if (line.getX() + line.getWidth() > ((Rectangle) (value)).x + ((Rectangle) value).width)
          ((Rectangle) (value)).width += line.getX() + line.getWidth() - ((Rectangle) value).x
              - ((Rectangle) value).width;

        // A segment on a row at or below the bottom edge extends the height to include that row.
        // For example, bounds (10, 10, 1, 1) and a segment on row 12 give a height of 1 + 12 - 10
        // - 1 + 1 = 3, covering rows 10 to 12.
        if (line.getY() >= ((Rectangle) (value)).y + ((Rectangle) value).height)
          ((Rectangle) (value)).height += line.getY() - ((Rectangle) value).y - ((Rectangle) value).height + 1;

        // The bounds are updated before the base operation handles the line.
        super.performOperation(line);
      }
    };
    ff.fill(startPos.x, startPos.y);
    return new AtomValue(ff.getValue(), ObjectTypeEnum.Rectangle);
  }

  /**
   * Tries the text as a URL first and opens it as a local file path when that throws an
   * IOException, a malformed URL included. The stream is always decoded with the PNG reader, and
   * the result is redrawn into a new TYPE_INT_ARGB image. Any IOException is printed, the stream
   * is closed, and the error is rethrown as a RuntimeException.
   */
  private AtomValue readImage(Memory state, String url)
  {
    InputStream is = null;
    try
    {
      try
      {
        is = new URL(url).openStream();
      }
      catch (IOException e)
      {
        is = new FileInputStream(new File(url));
      }
      ImageReader reader = ImageIO.getImageReadersByFormatName("png").next();
      ImageInputStream iis = ImageIO.createImageInputStream(is);
      reader.setInput(iis, true);
      ImageReadParam param = reader.getDefaultReadParam();
      Image image = reader.read(0, param);
      BufferedImage bufferedImage = new BufferedImage(image.getWidth(null), image.getHeight(null),
          BufferedImage.TYPE_INT_ARGB);
      Graphics2D g2 = bufferedImage.createGraphics();
      g2.drawImage(image, null, null);
      is.close();
      return new AtomValue(bufferedImage, ObjectTypeEnum.Image);
    }
    catch (IOException e)
    {
      e.printStackTrace();
      if (is != null)
      {
        try
        {
          is.close();
        }
        catch (IOException e1)
        {
          e1.printStackTrace();
          throw new RuntimeException(e);
        }
      }
      throw new RuntimeException(e);
    }
  }

  /**
   * Converts the clipboard contents. An image comes back as Image; text becomes Integer when it
   * parses, Boolean for true or false in any letter case, and String otherwise. For example, "42"
   * gives Integer 42, "TRUE" gives true and "4.2" stays a String. Empty contents, other data
   * flavors, read errors and an unavailable clipboard all give null.
   */
  private AtomValue getClipboard(Memory state)
  {
    try
    {
      Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
      Transferable contents = clipboard.getContents(null);
      if (contents == null)
      {
        if (state != null && state.getAutoclickerData().getEngineSettings().isLogErrors())
          Logging.error(LangSupportEngine.couldNotFindSystemClipboard(), null);
        return null;
      }
      try
      {
        if (contents.isDataFlavorSupported(DataFlavor.imageFlavor))
        {
          return new AtomValue(contents.getTransferData(DataFlavor.imageFlavor), ObjectTypeEnum.Image);
        }
        else if (contents.isDataFlavorSupported(DataFlavor.stringFlavor))
        {
          String val = contents.getTransferData(DataFlavor.stringFlavor) + "";
          try
          {
            return new AtomValue(Integer.parseInt(val), ObjectTypeEnum.Integer);
          }
          catch (NumberFormatException e)
          {
            if (val.toLowerCase().equals("false"))
              return new AtomValue(false, ObjectTypeEnum.Boolean);
            else if (val.toLowerCase().equals("true"))
              return new AtomValue(true, ObjectTypeEnum.Boolean);
            else
              return new AtomValue(val, ObjectTypeEnum.String);
          }
        }
        else
          return null;
      }
      catch (UnsupportedFlavorException ex)
      {
        System.out.println(ex);
        ex.printStackTrace();
      }
      catch (IOException ex)
      {
        System.out.println(ex);
        ex.printStackTrace();
      }

      return null;
    }
    catch (IllegalStateException e)
    {
      return null;
    }
  }

  /**
   * Removes one element from the named array variable in place and returns its calculated value.
   * With five elements, -1 becomes index 4 and -2 becomes 3. An index still out of range after
   * this, or any pop from an empty array, throws IndexOutOfBoundsException.
   */
  private AtomValue popValue(Memory state, String arrayName, int indexToRemove)
  {
    if (state == null)
      return null;
    ClickerObjectInterface obj = state.getVariable(arrayName, true);
    List<AbstractTreeElement> array = obj.getArrayValue();
    int index = indexToRemove;
    // negative indexes count from the end of the array
    if (index < 0)
    {
      index += array.size();
    }
    AbstractTreeElement value = array.remove(index);
    return value.calculate(state, state.getAutoclickerData());
  }

  /**
   * Loads the class by its fully qualified name, lets JavaOperations pick a method matching the
   * name and argument list, and invokes it with a null target. An unknown class raises
   * AutoclickerRuntimeException.
   */
  private AtomValue callStaticJavaFunction(Memory state, ArrayList<AbstractTreeElement> args, AutoclickerData data)
  {
    String className = args.get(0).calculate(state, data).getValue().toString();
    String methodName = args.get(1).calculate(state, data).getValue().toString();
    List<AbstractTreeElement> methodArgs = args.get(2).calculate(state, data).getArrayValue();
    Class<?> clazz;
    try
    {
      clazz = Class.forName(className);
    }
    catch (ClassNotFoundException e)
    {
      throw new AutoclickerRuntimeException("Class not found: " + className);
    }

    Method method = JavaOperations.getInstance().getMethod(clazz, methodName, methodArgs);
    Object ret = JavaOperations.getInstance().invoke(null, method, methodArgs);
    return new AtomValue(ret);
  }

  /**
   * Works like callStaticJavaFunction, but takes the class from the object's runtime class and
   * invokes the method on that object. A null object fails on getClass with NullPointerException.
   */
  private AtomValue callJavaFunction(Memory state, ArrayList<AbstractTreeElement> args, AutoclickerData data)
  {
    Object object = args.get(0).calculate(state, data).getValue();
    String methodName = args.get(1).calculate(state, data).getValue().toString();
    List<AbstractTreeElement> methodArgs = args.get(2).calculate(state, data).getArrayValue();
    Class<?> clazz;
    try
    {
      clazz = Class.forName(object.getClass().getName());
    }
    catch (ClassNotFoundException e)
    {
      throw new AutoclickerRuntimeException("Class not found: " + object.getClass().getName());
    }

    Method method = JavaOperations.getInstance().getMethod(clazz, methodName, methodArgs);
    Object ret = JavaOperations.getInstance().invoke(object, method, methodArgs);
    return new AtomValue(ret);
  }

  /**
   * Returns the overlap of the two rectangles, with the corner and the sizes each clamped to at
   * least 0. For example, (0, 0, 10, 10) and (5, 5, 10, 10) give (5, 5, 5, 5), and rectangles that
   * do not overlap give zero width or height.
   */
  private Rectangle concat(Rectangle r1, Rectangle r2)
  {
    Rectangle res = new Rectangle();
    int x = Math.min(r1.x + r1.width, r2.x + r2.width);
    res.x = Math.max(0, Math.max(r1.x, r2.x));
    res.width = Math.max(0, x - res.x);
    int y = Math.min(r1.y + r1.height, r2.y + r2.height);
    res.y = Math.max(0, Math.max(r1.y, r2.y));
    res.height = Math.max(0, y - res.y);
    return res;
  }

  /**
   * Finds the bounding box of pixels whose RGB differs between the images, scanning only the area
   * both images cover. For example, differences at (2, 3) and (5, 4) give (2, 3, 4, 2). Equal
   * images give an empty rectangle at 0, 0.
   */
  private Rectangle compareImages(BufferedImage img1, BufferedImage img2)
  {
    int x1 = Math.max(img1.getWidth(), img2.getWidth());
    int x2 = -1;
    int y1 = Math.max(img1.getHeight(), img2.getHeight());
    int y2 = -1;
    for (int x = 0; x < Math.min(img1.getWidth(), img2.getWidth()); x++)
    {
      for (int y = 0; y < Math.min(img1.getHeight(), img2.getHeight()); y++)
      {
        if ((img1.getRGB(x, y) & 0xFFFFFF) != (img2.getRGB(x, y) & 0xFFFFFF))
          if ((img1.getRGB(x, y) & 0xFF000000) == (0xFF) << 24
              && (img2.getRGB(x, y) & 0xFF000000) == (0xFF) << 24)
          {
            x1 = Math.min(x, x1);
            y1 = Math.min(y, y1);
            x2 = Math.max(x, x2);
            y2 = Math.max(y, y2);
          }
      }
    }
    if (x2 == -1)
      return new Rectangle(0, 0, 0, 0);
    return new Rectangle(x1, y1, x2 - x1 + 1, y2 - y1 + 1);
  }

  /**
   * Renders the text into a transparent image whose width is the measured text width plus 3 pixels
   * and whose height is twice the font size. Font metrics come from a 1x1 scratch image, because
   * measuring needs a graphics context. The baseline sits at the font size, and text antialiasing
   * is switched on when a sixth argument is present and true.
   */
  private AtomValue captionImage(ArrayList<AbstractTreeElement> arguments, Memory state, AutoclickerData data)
  {
    String text = (String) arguments.get(0).calculate(state, data).getValue();
    String fontName = (String) arguments.get(1).calculate(state, data).getValue();
    int fontSize = (int) arguments.get(2).calculate(state, data).getValue();
    int fontStyle = (int) arguments.get(3).calculate(state, data).getValue();
    String color = (String) arguments.get(4).calculate(state, data).getValue();
    Boolean rendering = null;
    if (arguments.size() >= 6)
      rendering = (Boolean) arguments.get(5).calculate(state, data).getValue();

    Font f = new Font(fontName, fontStyle, fontSize);
    FontMetrics fm = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).getGraphics().getFontMetrics(f);
    int width = fm.stringWidth(text) + 3;
    BufferedImage bi = new BufferedImage(width, f.getSize() * 2, BufferedImage.TYPE_INT_ARGB);
    Graphics2D g = (Graphics2D) bi.getGraphics();
    for (int x = 0; x < bi.getWidth(); x++)
    {
      for (int y = 0; y < bi.getHeight(); y++)
      {
        bi.setRGB(x, y, 0);
      }
    }
    if (rendering != null && rendering)
      g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

    // The colour string goes through Color.decode, so it must be integer text, as for the
    // one-argument color function.
    g.setColor(java.awt.Color.decode(color));
    g.setFont(f);
    g.drawString(text, fontStyle, f.getSize());
    return new AtomValue(bi, ObjectTypeEnum.Image);
  }

  /**
   * Together with the next two methods, marks the entry as a free function rather than an object
   * method or a field.
   */
  @Override
  public boolean isObjectFunction()
  {
    return false;
  }

  @Override
  public boolean isStaticFunction()
  {
    return true;
  }

  @Override
  public boolean isField()
  {
    return false;
  }

  /**
   * Entries built without argument names report zero arguments.
   */
  public int getArgumentCount()
  {
    if (getArgumentNames() == null)
      return 0;
    return getArgumentNames().length;
  }

  /**
   * Builds a call template from the argument names, for example pop(arrayName, index) or
   * cursorPosition().
   */
  @Override
  public String toTemplate()
  {
    String ret = getName() + "(";
    for (int i = 0; i < getArgumentCount(); i++)
      ret += (i > 0 ? ", " : "") + getArgumentNames()[i];
    ret += ")";
    return ret;
  }

  /**
   * Searches the registry linearly in insertion order and returns null when nothing matches.
   */
  public static LorduiStaticFunctionDefinition getApplicableFunction(String name,
      ArrayList<AbstractTreeElement> arguments)
  {
    for (int i = 0; i < functions.size(); i++)
    {
      LorduiStaticFunctionDefinition function = (LorduiStaticFunctionDefinition) functions.get(i);
      if (isApplicable(function, name, arguments))
        return function;
    }
    return null;
  }

  /**
   * Since only the count is compared, color with one argument and color with three resolve to
   * different entries. A type mismatch shows up only when the chosen entry's run casts the value.
   */
  public static boolean isApplicable(LorduiStaticFunctionDefinition function, String name,
      ArrayList<AbstractTreeElement> arguments)
  {
    // matches by name and argument count only, argument types are not checked
    if (name.equals(function.getName()) && arguments.size() == function.argumentsNo())
      return true;
    return false;
  }
}
