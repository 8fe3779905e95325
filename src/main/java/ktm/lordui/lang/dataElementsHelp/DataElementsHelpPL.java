/*
 * Supplies the Polish help content for the editor's command types and for its command menu groups.
 * getHelpItem turns a numeric item id into a HelpItem. Ids from zero up go through
 * DataElementType.getFromInt into one large switch, and each arm builds a title, a description,
 * typed parameter entries and named subprocedure entries. Negative ids go to a separate integer
 * switch. The Extension arm holds no text of its own: it asks the plugged-in modules, keyed by
 * class name. getMenuItem maps a menu group number to a MenuItemHelp heading with an optional
 * paragraph, and the protected label methods supply the shared type names.
 */
package ktm.lordui.lang.dataElementsHelp;

import javax.swing.JButton;
import javax.swing.JProgressBar;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.dataElement.window.SetWindowPropertyDataElement;
import ktm.lordui.data.dataElement.window.genericWindow.GenericTextField;
import ktm.lordui.gui.module.abstracts.ModuleGUIDefinition;
import ktm.lordui.lang.LangSupportEditor;
import ktm.lordui.module.AbstractModule;

/**
 * Polish counterpart of the DataElementsHelp lookups. Every call builds new HelpItem or
 * MenuItemHelp objects and nothing is cached, so the only state kept between calls is the module
 * array given at construction. A result therefore depends only on the id, the class name in the
 * Extension case, and what the modules answer.
 */
public class DataElementsHelpPL extends DataElementsHelp {
    /**
     * Modules searched in array order, and only when the Extension type is requested. The first
     * one that is a ModuleGUIDefinition and returns a non-null item wins, so the order decides
     * whose help appears when two modules know the same class name. A null array would make that
     * branch throw on modules.length; no other id reads this field.
     */
    private AbstractModule[] modules;

    /**
     * Keeps the caller's array reference as given. Because the array is not copied, replacing its
     * elements later changes what Extension lookups find.
     */
    public DataElementsHelpPL(AbstractModule[] modules) {
        this.modules = modules;
    }

    /**
     * Language code stamped onto every HelpItem built in this class. It is also passed to the
     * modules in the Extension branch, so a module can answer in the same language as the built-in
     * entries.
     */
    @Override
    public String getLang() {
        return "pl";
    }

    /**
     * The protected methods below return the Polish type labels placed in the second argument of
     * each DataElementParameters; each label names the kind of value a parameter accepts. Keeping
     * them as methods gives every entry the same wording. This one, for a reference to a graphical
     * window element, is also spliced into the setWindowProperty description, so renaming it
     * changes that sentence too.
     */
    protected String guiObjectReferenceExpression() {
        return "Wyrażenie (referencja do obiektu graficznego)"; //$NON-NLS-1$
    }

    /**
     * Label for conditions and computed flags, used by IfElement, Loop, the keyboard and mouse
     * listeners, fillArea, startRecordingVideo, addLorduiStopListener, writeToFile and
     * hideAcceptWindow.
     */
    protected String logicExpression() {
        return "Wyrażenie logiczne"; //$NON-NLS-1$
    }

    /**
     * Label for parameters that take a computed number, such as delays in milliseconds, repeat
     * counts, font sizes and insert positions. Contrast integer() below, which the keyboard entry
     * uses for a literal key code.
     */
    protected String integerExpression() {
        return "Wyrażenie liczbowe"; //$NON-NLS-1$
    }

    /**
     * Label for parameters evaluated to text at run time, such as paths, player and blockade
     * names, mail fields and socket names. string() below is the plain-text counterpart used for
     * fixed names and for source code.
     */
    protected String stringExpression() {
        return "Wyrażenie napisowe"; //$NON-NLS-1$
    }

    protected String pointExpression() {
        return "Wyrażenie punktu"; //$NON-NLS-1$
    }

    /**
     * Label for rectangular regions, used for capture, click, OCR, window and drawing areas.
     */
    protected String areaExpression() {
        return "Wyrażenie obszaru"; //$NON-NLS-1$
    }

    /**
     * Label for parameters that evaluate to an array, used for dynamic procedure arguments,
     * operating system command lines, Java method arguments and script arguments.
     */
    protected String arrayExpression() {
        return "Wyrażenie tablicowe"; //$NON-NLS-1$
    }

    /**
     * Label for parameters that evaluate to an image, such as search patterns, images to save or
     * show, tray icons and video frames.
     */
    protected String imageExpression() {
        return "Wyrażenie obrazka"; //$NON-NLS-1$
    }

    /**
     * Label for parameters that accept either a single point or a whole area. Examples are the
     * FindImage search region and the startRecordingVideo region, where a point stands for the
     * top-left corner.
     */
    protected String pointAreaExpression() {
        return "Wyrażenie punktu/obszaru"; //$NON-NLS-1$
    }

    /**
     * Label used only by fillArea and setPixel, whose text suggests building the value with
     * color(r,g,b).
     */
    protected String colorExpression() {
        return "Wyrażenie koloru"; //$NON-NLS-1$
    }

    /**
     * Label for parameters that take a value of any type, such as an assigned value, a window, a
     * connection or a clipboard value.
     */
    protected String objectExpression() {
        return "Wyrażenie obiektu"; //$NON-NLS-1$
    }

    /**
     * Generic label used by setWindowProperty, whose assigned value may be text, a number, a date
     * or a colour depending on the attribute.
     */
    protected String expression() {
        return "Wyrażenie"; //$NON-NLS-1$
    }

    /**
     * Label for parameters picked from a fixed list in the editor. Most entries using it spell out
     * the choices in a LaTeX enumerate block; a few describe them inline instead.
     */
    protected String options() {
        return "Opcje"; //$NON-NLS-1$
    }

    /**
     * Label for a literal number typed into the editor rather than evaluated; here only the key
     * code of KeyboardEvent uses it.
     */
    protected String integer() {
        return "Liczba"; //$NON-NLS-1$
    }

    /**
     * Label for fixed text such as player names, a called procedure name and Java source;
     * stringExpression() is used wherever the text is computed.
     */
    protected String string() {
        return "Napis"; //$NON-NLS-1$
    }

    /**
     * Label for parameters that name a variable to write or read, as opposed to an expression that
     * is evaluated.
     */
    protected String variableName() {
        return "Nazwa zmiennej"; //$NON-NLS-1$
    }

    /**
     * Label for on/off settings ticked in the editor. Several other boolean settings use
     * logicExpression() instead, which means they are computed rather than fixed.
     */
    protected String checkbox() {
        return "Pole wyboru"; //$NON-NLS-1$
    }

    /**
     * Label for the slider behind the FindImage comparison level, where zero asks for an identical
     * match.
     */
    protected String scroll() {
        return "Suwak"; //$NON-NLS-1$
    }

    protected String procedureName() {
        return "Nazwa procedury"; //$NON-NLS-1$
    }

    protected String dynamicArguments() {
        return "Argumenty dynamiczne"; //$NON-NLS-1$
    }

    /**
     * Labels used by the web entries. The first marks a page element parameter. The second marks
     * the browser driver handle that webInit stores in a variable and that the other web entries
     * take as their first argument.
     */
    protected String webElement() {
        return "Wyrażenie elementu strony"; //$NON-NLS-1$
    }

    protected String webDriverExpression() {
        return "Wyrażenie sterownika strony"; //$NON-NLS-1$
    }

    /**
     * Returns the help entry for one command, with itemID selecting the entry. className is read
     * only by the Extension arm, where it names the plugged-in command whose help a module should
     * supply. The result is null for enum values without an arm, for negative ids other than -1,
     * and when no module answers an Extension request, so callers must handle null.
     */
    @Override
    public HelpItem getHelpItem(int itemID, String className) {
        // Non-negative ids are command type numbers understood by DataElementType.getFromInt.
        // Negative ids stand for editor shortcuts that have no command type of their own; the
        // integer switch in the else branch resolves them.
        if (itemID >= 0) {
            // Each arm returns directly, so the missing break statements cause no fall-through.
            // Most arms call HelpItem as (language, title, null, description, parameters,
            // subprocedures). The description is either a plain String or a HelpItemDescription
            // built from pieces, and a null array means the command has no parameters or no
            // subprocedures.
            switch (DataElementType.getFromInt(itemID)) {
            // Mouse command with four parameters: the target cursor position, which of three
            // buttons, which of five button actions, and whether the cursor jumps or glides at a
            // speed in pixels per hundredth of a second. The \begin{enumerate} and \item literals
            // become single-backslash LaTeX commands at run time, so every block needs its
            // matching \end{enumerate}.
            case MouseAction:
                return new HelpItem(getLang(), "Zdarzenie myszy", null, //$NON-NLS-1$
                        "Zależnie od wybranej opcji można zlecić kliknięcie, przeciągnięcie, wciśnięcie lub puszczenie przycisku myszy. Należy także współrzędne kursora myszy oraz przycisk myszy (nie dotyczy przesunięcia).", //$NON-NLS-1$
                        new DataElementParameters[] {
                                new DataElementParameters("Pozycja kursora", pointExpression(), //$NON-NLS-1$
                                        "Współrzędne docelowe kursora myszy"), //$NON-NLS-1$
                                new DataElementParameters("Przycisk myszy", options(), //$NON-NLS-1$
                                        "Dostępne są trzy przyciski myszy:\n" + //$NON-NLS-1$
                                                "\\begin{enumerate}\n" + //$NON-NLS-1$
                                                "\\item Lewy przycisk myszy\n" + //$NON-NLS-1$
                                                "\\item Środkowy przycisk myszy\n" + //$NON-NLS-1$
                                                "\\item Prawy przycisk myszy\n" + //$NON-NLS-1$
                                                "\\end{enumerate}"), //$NON-NLS-1$
                                new DataElementParameters("Akcja guzika", options(), //$NON-NLS-1$
                                        "Dostępne są następujące operacje guzika myszy:\n" + //$NON-NLS-1$
                                                "\\begin{enumerate}\n" + //$NON-NLS-1$
                                                "\\item Wciśnięcie guzika\n" + //$NON-NLS-1$
                                                "\\item Kliknięcie (wciśnięcie + puszczenie)\n" + //$NON-NLS-1$
                                                "\\item Puszczenie guzika myszy\n" + //$NON-NLS-1$
                                                "\\item Przesunięcie kursora myszy\n" + //$NON-NLS-1$
                                                "\\item Przeciągnięcie kursora myszy\n" + //$NON-NLS-1$
                                                "\\end{enumerate}"), //$NON-NLS-1$
                                new DataElementParameters("Rodzaj ruchu kursora", options(), //$NON-NLS-1$
                                        "Sposób przesuwania kursora myszki do pozycji docelowej. Dostępne są:\n" + //$NON-NLS-1$
                                                "\\begin{enumerate}\n" + //$NON-NLS-1$
                                                "\\item Skok myszy (kursor natychmiast znajdzie sie w pozycji docelowej)\n" + //$NON-NLS-1$
                                                "\\item Ruch stały myszy (można podać prędkość kursora - wyrażoną w ilości pixeli na 1/100 sekundy)\n" + //$NON-NLS-1$
                                                "\\end{enumerate}"), }, //$NON-NLS-1$
                        null);
            // Keyboard command. Its HelpItemDescription mixes plain Strings and
            // HelpItemTextProducer pieces in reading order. Here the two producers hold the menu
            // names of an options path, joined by the literal " -> ", which tells the user where
            // to turn on display of a pressed key's code. The two parameters are a key operation
            // chosen from three and the key code, labelled integer() because it is a fixed number.
            case KeyboardEvent:
                return new HelpItem(getLang(), "Zdarzenie klawiatury", null, //$NON-NLS-1$
                        new HelpItemDescription(
                                "Zależnie od wybranej opcji, zostanie wykonane wciśnięcie klawisza, puszczenie klawisza lub kliknięcie klawisza (czyli wciśnięcie oraz puszczenie). Poniżej należy podać w postaci liczby kod klawisza klawiatury. Kod  ten można poznać wciskając ten klawisz. Jego kod pojawi się na pasku menu. Musi być wtedy jednak zaznaczona opcja: ", //$NON-NLS-1$
                                new HelpItemTextProducer(",,Opcje''", 3), " -> " //$NON-NLS-1$ //$NON-NLS-2$
                                , new HelpItemTextProducer(",,Pokazuj wartości urządzeń wskazujących''", 3), "."), //$NON-NLS-1$
                        new DataElementParameters[] {
                                new DataElementParameters("Operacja przycisku", options(), //$NON-NLS-1$
                                        "dostępne są trzy operacje przycisku klawiatury:\n" + //$NON-NLS-1$
                                                "\\begin{enumerate}\n" + //$NON-NLS-1$
                                                "\\item Wciśnięcie klawisza klawiatury\n" + //$NON-NLS-1$
                                                "\\item Kliknięcie klawisza klawiatury (wciśnięcie + puszczenie)\n" + //$NON-NLS-1$
                                                "\\item Puszczenie klawisza klawiatury\n" //$NON-NLS-1$
                                                + "\\end{enumerate}"), //$NON-NLS-1$
                                new DataElementParameters("Kod przycisku", integer(), //$NON-NLS-1$
                                        "tzw. Keycode klawisza do wciśnięcia") }, //$NON-NLS-1$
                        null);
            // Fixed procedure call. The opening producer holds the title spelled without Polish
            // diacritics, as in Sleep, StopListeners and both listener arms. The StopListeners
            // text is also written inside the \nameref{sec:...} strings, so those spellings must
            // stay identical. The four parameters are a colon-separated package-qualified name, a
            // repeat count, a separate-thread flag, and arguments whose type caption says they are
            // filled in automatically from the procedure header.
            case ProcedureElement:
                return new HelpItem(getLang(), "Wywołanie procedury", null, //$NON-NLS-1$
                        new HelpItemDescription(
                                new HelpItemTextProducer("Wywolanie procedury", 1), "Zostanie uruchomiona nowa podprocedura."), //$NON-NLS-1$ //$NON-NLS-2$
                        new DataElementParameters[] {
                                new DataElementParameters("Nazwa wywołanej procedury", string(), //$NON-NLS-1$
                                        "Pełna nazwa procedury, która ma zostać uruchomiona np.: {\\it pakiet1:pakiet2:nazwa_procedury}"), //$NON-NLS-1$
                                new DataElementParameters("Liczba powtórzeń procedury", integerExpression(), //$NON-NLS-1$
                                        "Ile razy procedura zostanie uruchomiona"), //$NON-NLS-1$
                                new DataElementParameters("Uruchom w oddzielnym wątku", checkbox(), //$NON-NLS-1$
                                        "Czy procedura powinna zostać w oddzielnym wątku - procedura będzie kontynuowała działania równolegle z działaniem procesu uruchomionego w tle"), //$NON-NLS-1$
                                new DataElementParameters("Argumenty procedury", "Wstawiane automatycznie", //$NON-NLS-1$ //$NON-NLS-2$
                                        "Każdy argument musi zostać uzupełniony. Liczba argumentów i ich typy są zdefiniowane w nagłówku procedury"), }, //$NON-NLS-1$
                        null);
            // Wait in milliseconds. The checkbox states whether another procedure may resume
            // during the wait. CallProcedureDynamic's text relies on this option when it explains
            // when a newly started thread gets to run.
            case Sleep:
                return new HelpItem(getLang(), "Spanie", null, //$NON-NLS-1$
                        new HelpItemDescription(new HelpItemTextProducer("Spanie", 1), //$NON-NLS-1$
                                "Spanie czyli czekanie/zawieszenie wykonywania procedury"), //$NON-NLS-1$
                        new DataElementParameters[] {
                                new DataElementParameters("Długość spania", integerExpression(), //$NON-NLS-1$
                                        "Długość spanie wyrażona w milisekundach"), //$NON-NLS-1$
                                new DataElementParameters("Pozwól na zmianę wątku", checkbox(), //$NON-NLS-1$
                                        "Czy w trakcie spania inna procedura może wznowić działanie") }, //$NON-NLS-1$
                        null);
            // Screen capture with three parameters. The file-name choice lists three modes: an
            // exact name that overwrites an existing file, asking the user during playback, or
            // appending a suffix for a unique name. This list matches SaveImageToFile's word for
            // word but is a separate literal, so edit both together. Leaving the capture area
            // empty takes the whole screen.
            case ScreenShot:
                return new HelpItem(getLang(), "Zdjęcie obrazu", null, //$NON-NLS-1$
                        "Zostanie wykonane zdjęcie obrazu (tzw. Screenshot).", //$NON-NLS-1$
                        new DataElementParameters[] {
                                new DataElementParameters("Wybór nazwy pliku", options(), //$NON-NLS-1$
                                        "dostępne są trzy możliwości:\n" + //$NON-NLS-1$
                                                "\\begin{enumerate}\n" + //$NON-NLS-1$
                                                "\\item Nazwa pliku podana dokładnie - obrazek zostanie zapisany pod podaną nazwą także wtedy, gdy plik o tej nazwie już istnieje.\n" //$NON-NLS-1$
                                                + "\\item Zapytaj się o nazwę pliku - Użytkownik zostanie zapytany o nazwę pliku podczas odtwarzania elementu,\n" //$NON-NLS-1$
                                                + "\\item Dołącz sufix czyniąc nazwę pliku oryginalną - obrazek zostanie zapisany pod podaną nazwą, jednak do nazwy pliku zostanie dołączony sufix, by ucznić nazwę pliku unikalną\n" //$NON-NLS-1$
                                                + "\\end{enumerate}"), //$NON-NLS-1$
                                new DataElementParameters("Nazwa zmiennej, pod jaką zapisane zostanie zdjęcie", //$NON-NLS-1$
                                        stringExpression(), "Nazwa zmienne pod jaką zostanie zapisane zdjęcie obrazu"), //$NON-NLS-1$
                                new DataElementParameters("Wyrażenie obrazka", areaExpression(), //$NON-NLS-1$
                                        "obszar, który ma zostać zapisany do pamięci. Jeśli niewypełnione, zostanie użyty cały ekran. Uwaga - lewy górny róg monitora nie zawsze ma współrzędne (0, 0) - zależnie od ustawień systemu operacyjnego") }, //$NON-NLS-1$
                        null);
            // Conditional command with one logical parameter and the subprocedures OnTrue and
            // OnFalse, in that order. The example condition in the description is repeated
            // verbatim in the Loop arm. The ,, and '' pairs are the LaTeX spelling of Polish low
            // opening and closing quotes, used in most literals of this file.
            case IfElement:
                return new HelpItem(getLang(), "Instrukcja IF", null, //$NON-NLS-1$
                        new HelpItemDescription(
                                "Instrukcja działa dokładnie tak, jak w większości popularnych języków programowania. Jeśli warunek (wyrażenie logiczne) zostanie spełniony, wywoływana jest procedura ", //$NON-NLS-1$
                                new HelpItemTextProducer(",,On true''", 3), ", w przeciwnym razie wywoływana jest procedura " //$NON-NLS-1$ //$NON-NLS-2$
                                , new HelpItemTextProducer(",,On false''", 3), //$NON-NLS-1$
                                ". Procedury te można edytować w oknie procedur, jako podelementy komendy IF. Warunek instrukcji if musi być zdefiniowany np.: ", //$NON-NLS-1$
                                new HelpItemTextProducer("val1=2 || val2 = ,,aa'' || true", 3)), //$NON-NLS-1$
                        new DataElementParameters[] { new DataElementParameters("Wyrażenie", logicExpression(), //$NON-NLS-1$
                                "wyrażenie obliczane jako warunek operacji ,,if''"), }, //$NON-NLS-1$
                        new DataElementSubprocedures[] {
                                new DataElementSubprocedures("OnTrue", //$NON-NLS-1$
                                        "Uruchomiona gdy wyrażenie logiczne wylicza się do prawdy"), //$NON-NLS-1$
                                new DataElementSubprocedures("OnFalse", //$NON-NLS-1$
                                        "Uruchomiona gdy wyrażenie logiczne wylicza się do fałszu") }); //$NON-NLS-1$
            // Copies the operating system clipboard into a variable. The single parameter uses
            // variableName(), so the target is given by name rather than evaluated.
            case loadValueFromClipboard:
                return new HelpItem(
                        getLang(),
                        "Odczyt schowka systemowego", //$NON-NLS-1$
                        null,
                        "Przez schowek sytemowy rozmiany jest tutaj bufor systemu operacyjnego, czyli fragment pamięci gdzie np. trafiają trafiają dane po wciśnięciu ctrl+c w wielu programach. Wartość przechowywana w pamięci operacyjnej systemu operacyjnego zostanie zapisana pod podaną zmienną.", //$NON-NLS-1$
                        new DataElementParameters[] { new DataElementParameters("Nazwa zmiennej wyniku", //$NON-NLS-1$
                                variableName(), "Nazwa zmiennej pod którą zostanie zapisana zmienna") }, //$NON-NLS-1$
                        null);
            // Assignment with a variable name and an object expression. According to the text, an
            // empty expression deletes the variable, and deleting affects either the call-local or
            // the global variable, not both. The producer piece carries a recommendation to keep
            // one type per variable.
            case SetVariable:
                return new HelpItem(getLang(), "Przypisanie zmiennej", null, //$NON-NLS-1$
                        new HelpItemDescription(
                                "Przypisanie zmiennej (lub usunięcie, gdy wyrażenie jest puste) służy przypisaniu wartości wyliczonej w danym momencie do nazwy zmiennej. ", //$NON-NLS-1$
                                new HelpItemTextProducer(
                                        "Zalecane jest przypisywanie do jednej zmiennej zawsze wartości tego samego typu.", //$NON-NLS-1$
                                        4)),
                        new DataElementParameters[] {
                                new DataElementParameters("Nazwa zmiennej", variableName(), //$NON-NLS-1$
                                        "Nazwa zmiennej pod jaką ma zostać zapisana wartość. Jeśli zmienna istnieje, zostanie nadpisana. W przypadku usuwania zmiennej usunięcie zmiennej wywołania procedury lub zmiennej globalnej. Aby usunąć obie, należy użyć dwóch komend procedury ,,przypisanie zmiennej''"), //$NON-NLS-1$
                                new DataElementParameters("Wyrażenie", objectExpression(), //$NON-NLS-1$
                                        "Wartość do zapisania. Pozostaw puste, aby usunąć zmienną") }, //$NON-NLS-1$
                        null);
            // Image search. Unlike most arms, the description is the third argument with no null
            // before it, and a sixth String argument carries a closing note that exactly one of
            // the three subprocedures runs after each search. The eight parameters are pattern
            // image, inversion, find-all, result variable, comparison slider, wait in
            // milliseconds, search point or area, and source image, which is left empty for the
            // screen.
            case FindImage:
                return new HelpItem(getLang(), "Szukanie obrazu", //$NON-NLS-1$
                        "Komenda wyszuka podany wzorzec. Przy pomocy tej komendy można wyszukać obrazek na ekranie lub na zmiennej obrazkowej i podjąć związaną z tym akcję (np. poczekać)", //$NON-NLS-1$
                        new DataElementParameters[] {
                                new DataElementParameters("Wyrażenie obrazka wzorca", //$NON-NLS-1$
                                        imageExpression(), "Obrazek, który zostanie wyszukany"), //$NON-NLS-1$
                                new DataElementParameters("Inwersja działania", checkbox(), //$NON-NLS-1$
                                        "Inwersja powoduje, że komenda będzie czekała aż obrazek zniknie z ekranu. Bez włączonej inwersji komenda czeka aż obrazek się pojawi na ekranie"), //$NON-NLS-1$
                                new DataElementParameters("Znajdź wszystkie", checkbox(), //$NON-NLS-1$
                                        "Włącz by komenda zwracała tablicę wszystkich wystąpień wzoru na obrazie. Gdy opcja jest wyłączona zostanie zwrócona tylko jedna współrzędna obrazka"), //$NON-NLS-1$
                                new DataElementParameters("Nazwa zmiennej pod wynikowej", variableName(), //$NON-NLS-1$
                                        "nazwa zmiennej pod jakim zostanie zapisana współrzędna wyniku. Zwracane jest położenie lewego górnego rogu wzorca. Przypisanie zostaje wykonane każdorazowo za każdym razem zaraz po znalezieniu wzorca. Pozostaw puste, by nie zwracać żadnej wartości. Jeśli po zakończeniu wyszukiwania wzorzec nie został znaleziony, przypisanie nie zostanie wykonane. Jeśli opcja ,,Znajdź wszystkie'' jest zaznaczona, zostanie zwrócona tablica współrzędnych"), //$NON-NLS-1$
                                new DataElementParameters("Poziom porównywania obrazków", scroll(), //$NON-NLS-1$
                                        "Jak bardzo wzorzec powinien się pokrywać z obrazkiem (pozostaw zero dla identyczności)"), //$NON-NLS-1$
                                new DataElementParameters("Ile milisekund czekać, aż obrazek się pojawi", integerExpression(), //$NON-NLS-1$
                                        "Ile milisekund czekać gdy obrazek nie zostaje znaleziony"), //$NON-NLS-1$
                                new DataElementParameters("Obszar/punkt poszukiwań wzorca", pointAreaExpression(), //$NON-NLS-1$
                                        "Miejsce gdzie obszar ma zostać poszukiwany (obszar lub współrzędne lewego górnego rogu). Pozostawić puste, jeśli pełny ekran/cały obrazek ma zostać przeszukany"), //$NON-NLS-1$
                                new DataElementParameters("Źródło obrazka", imageExpression(), //$NON-NLS-1$
                                        "Obrazek, na którym ma zostać wyszukany wzorzec. Pozostawić puste, jeśli użyty ma być obraz monitora(ów)") }, //$NON-NLS-1$
                        new DataElementSubprocedures[] {
                                new DataElementSubprocedures("FoundProcedure", //$NON-NLS-1$
                                        "zostanie wywołana każdorazowo przy znalezieniu wzorca (tuż przed opuszczeniem komendy). Zostanie wywołana gdy obrazek zostanie znaleziony (gdy inwersja jest wyłączona) lub wystąpi tzw. timeout (gdy inwersja jest włączona)"), //$NON-NLS-1$
                                new DataElementSubprocedures("NotFoundProcedure", //$NON-NLS-1$
                                        "zostanie wywołana każdorazowo, gdy wzorzec nie zostanie znaleziony (np. wystąpi tzw. timeout). Zostanie wywołana gdy obrazek nie zostanie znaleziony (gdy inwersja jest wyłączona) lub wystąpi timeout (gdy inwersja jest włączona)"), //$NON-NLS-1$
                                new DataElementSubprocedures("OnSearching", //$NON-NLS-1$
                                        "zostanie uruchomiona jeśli komenda nie znalazła obrazka (lub znalazła obrazek jeśli inwersja jest włączona). Jeśli wszystkie warunki są spełnione, pozycja znalezionego obrazka jest przypisana do podanej zmiennej") }, //$NON-NLS-1$
                        "Każdorazowo po szukaniu wzorca na ekranie, wywołana jest dokładnie jedna z powyższych trzech procedur."); //$NON-NLS-1$
            // Stops every running procedure; it takes no parameters and no subprocedures, so both
            // arrays are null. The key it is equated with sits in a separate producer piece after
            // the sentence.
            case Break:
                return new HelpItem(getLang(), "Zatrzymaj wszystko", null, //$NON-NLS-1$
                        new HelpItemDescription(
                                "Zatrzymanie wszystkich uruchomionych procedur. Komenda wykonuje tą samą operację co wciśnięcie klawisza ", //$NON-NLS-1$
                                new HelpItemTextProducer("Scroll lock", 3) //$NON-NLS-1$
                                ), null, null);
            // Sound playback with two parameters: the player name as fixed text and the source as
            // a string expression, either a file on disk or a program variable. The text says the
            // command starts playback and returns at once. Waiting and stopping belong to
            // SoundStopMonitor and SoundPlayerStopping, which name the same player.
            case PlaySound:
                return new HelpItem(
                        getLang(),
                        "Odtwórz dźwięk", //$NON-NLS-1$
                        null,
                        new HelpItemDescription(
                                "Zostanie odegrany dźwięk. Dźwięk ten może zostać wczytany w czasie developmentu komendy (opcja ", //$NON-NLS-1$
                                new HelpItemTextProducer(",,Odtwórz dźwięk ze zmiennej''", 3), " lub załadowany z podanego adres url dopiero w czasie wykonywania procesu z procedurą. Komenda uruchamia odtwarzanie dźwięku i natychmiast kończy działanie dając możliwość odtworzenia kolejnej komendy. Nie należy uruchamiać dwóch dźwięków jednocześnie. Zatrzymanie dźwięku czy jakakolwiek inna kontrola nad nim odbywa się przy pomocy innych komend. Procedura potrafi uruchomić odtwarzanie dźwięku w formacie mp3, wav oraz zależnie od implementacji języka Java także czasem au, snd, aiff, aiffc."), //$NON-NLS-1$
                        new DataElementParameters[] {
                                new DataElementParameters("Nazwa odtwarzacza", string(), //$NON-NLS-1$
                                        "Nazwa odtwarzacza dźwięku, na którym zostanie uruchomione odtwarzanie materiału dźwiękowego."), //$NON-NLS-1$
                                new DataElementParameters("Źródło pliku muzycznego", stringExpression(), //$NON-NLS-1$
                                        "Źródło pliku muzycznego - może to być plik na dysku, bądź zmienna w programie Lordui") }, //$NON-NLS-1$
                        null);
            // Mail sending with four string-expression parameters: sender, recipient, subject and
            // body. Account and server details appear only in the description as connection
            // properties, not as parameters of this entry.
            case Mail:
                return new HelpItem(getLang(), "Wysłanie maila", null, //$NON-NLS-1$
                        "Wysłany mail nie jest anonimowy, lecz zostaje wysłany w imieniu konkretnego konta mailowego. Aby więc wysłać maila należy podać namiary na konto mailowe (adres SMTP, adres serwera i inne pola - patrz właściwości połączenia. Jako klucze podawaj klucze domyślnego biblioteki mailowej dla Java'y) oraz dane dotyczące maila (od, do, tytuł i treść). Wielu dostawców internetu oraz administratorów blokuje możliwość wysyłania maili przez aplikacje java'owe, więc pomimo poprawnego skonfigurowania komendy, może ona nie zadziałać poprawnie.", //$NON-NLS-1$
                        new DataElementParameters[] {
                                new DataElementParameters("Mail od", stringExpression(), //$NON-NLS-1$
                                        "Adres mailowy nadawcy maila"), //$NON-NLS-1$
                                new DataElementParameters("Mail do", stringExpression(), //$NON-NLS-1$
                                        "Adres mailowy adresata maila"), //$NON-NLS-1$
                                new DataElementParameters("Tytuł maila", stringExpression(), //$NON-NLS-1$
                                        "Tytuł maila"), //$NON-NLS-1$
                                new DataElementParameters("Treść maila", stringExpression(), //$NON-NLS-1$
                                        "Treść maila") }, //$NON-NLS-1$
                        null);
            // Help for plugged-in commands. The loop asks each ModuleGUIDefinition module in turn
            // for the item matching className in this language and returns the first non-null
            // answer. Modules of any other kind are skipped without a call.
            case Extension:
                for (int i = 0; i < modules.length; i++) {
                    if (modules[i] instanceof ModuleGUIDefinition) {
                        HelpItem help = ((ModuleGUIDefinition) modules[i]).getHelpItem(className, getLang());
                        if (help != null) {
                            return help;
                        }
                    }
                }
                // Reached when the array is empty or no module recognises className.
                return null;
            // Turns the screen blockade on or off. The second parameter is the variable holding
            // the blockade, the same name that RemoveBlockingListener and ScreenBlockadeProcedure
            // take.
            case ScreenBlockadeOnOff:
                return new HelpItem(getLang(), "Obsługa blokady ekranu", null, //$NON-NLS-1$
                        "Włączenie/wyłączenie blokady ekranu.", //$NON-NLS-1$
                        new DataElementParameters[] {
                                new DataElementParameters("Włącz/wyłącz", checkbox(), //$NON-NLS-1$
                                        "Czy blokada ma zostać włączona czy wyłączona"), //$NON-NLS-1$
                                new DataElementParameters("Nazwa blokady", stringExpression(), //$NON-NLS-1$
                                        "Nazwa zmiennej z blokadą") }, //$NON-NLS-1$
                        null);
            // Holds playback until the sound on the named player ends. As in PlaySound and
            // SoundPlayerStopping, the player name here is plain text.
            case SoundStopMonitor:
                return new HelpItem(getLang(), "Czekanie na zakończenie dźwięku", null, //$NON-NLS-1$
                        "Komenda zablokuje odtwarzanie do momentu zakończenia odtwarzania dźwięku.", //$NON-NLS-1$
                        new DataElementParameters[] { new DataElementParameters("Nazwa odtwarzacza", string(), //$NON-NLS-1$
                                "Nazwa odtwarzacza dźwięku, na którym rozpocząć nasłuchiwanie.") }, //$NON-NLS-1$
                        null);
            // Clears every click area from a named blockade. The producer piece quotes the title
            // of the ScreenBlockadeProcedure entry, which adds those areas. The text notes that
            // the blockade is empty afterwards, so new areas must be defined.
            case RemoveBlockingListener:
                return new HelpItem(getLang(), "Usunięcie akcji użytkownika", //$NON-NLS-1$
                        null,
                        new HelpItemDescription(
                                "Usunięcie wszystkich aktualnie zdefiniowanych ", //$NON-NLS-1$
                                new HelpItemTextProducer(" ,,Prośb użytkownika o kliknięcie''", 3), //$NON-NLS-1$
                                ". Po wywołaniu tej komendy blokada (niezależnie czy jest pokazana czy nie) powinna być pusta. Należy więc zdefiniować po niej nowe obszary kliknięcia."), //$NON-NLS-1$
                        new DataElementParameters[]{ new DataElementParameters("Nazwa blokady", stringExpression(), //$NON-NLS-1$
                                "Nazwa blokady z której należy usunąć obszary do kliknięcia") }, //$NON-NLS-1$
                        null);
            // Adds one clickable area to a blockade, with three parameters (area, blockade name,
            // and the player that runs the reaction) and one OnClick subprocedure. The text asks
            // for the call to come before the blockade is shown, so that rectangles do not flicker
            // on screen.
            case ScreenBlockadeProcedure:
                return new HelpItem(getLang(), "Prośba użytkownika o kliknięcie", //$NON-NLS-1$
                        null,
                        "Komendę należy wywoływać przed pokazaniem blokady, aby uniknąć zbędnego migania prostokątami na ekranie. Komenda dodaje obszar na blokadzie, w który użytkownik powinien kliknąć myszką. Akcję wykonywaną po kliknięciu należy zaimplementować w podprocedurze komendy.", //$NON-NLS-1$
                        new DataElementParameters[] {
                                new DataElementParameters("Obszar kliknięcia użytkownika", areaExpression(), //$NON-NLS-1$
                                        "Obszar, który zostanie podświetlony na ekranie. Użytkownik będzie mógł go wskazać kliknięciem myszy"), //$NON-NLS-1$
                                new DataElementParameters("Nazwa blokady", stringExpression(), //$NON-NLS-1$
                                        "Nazwa zmiennej z blokadą na której dodać obszar do kliknięcia"), //$NON-NLS-1$
                                new DataElementParameters("Nazwa odtwarzacza", stringExpression(), //$NON-NLS-1$
                                        "Nazwa odtwarzacza, na którym uruchomić procedurę przy kliknięciu użytkownika") }, //$NON-NLS-1$
                        new DataElementSubprocedures[]{ new DataElementSubprocedures("OnClick", //$NON-NLS-1$
                                "Procedura uruchomiona po wskazaniu obszaru") } ); //$NON-NLS-1$

            // Short text message with one string-expression parameter and no subprocedures.
            case OKMessage:
                return new HelpItem(getLang(), "Wiadomość tekstowa", null, //$NON-NLS-1$
                        "Krótka wiadomość tekstowa.", //$NON-NLS-1$
                        new DataElementParameters[] { new DataElementParameters("Wiadomość", stringExpression(), //$NON-NLS-1$
                                "Tekst do pokazania") }, //$NON-NLS-1$
                        null);
            // Button choice dialog: the text shown and the variable receiving the user's choice.
            // The subprocedure array is null here.
            case ChooseButtonMsg:
                return new HelpItem(getLang(), "Wybór guzika", null, //$NON-NLS-1$
                        "Zostanie pokazana krótka wiadomość tekstowa oraz zdefiniowane przyciski. Każdemu przyciskowi należy zaimplementować odpowiadającą mu procedurę.", //$NON-NLS-1$
                        new DataElementParameters[] { new DataElementParameters("Pokazany tekst", stringExpression(), //$NON-NLS-1$
                                "Tekst do pokazania"), //$NON-NLS-1$
                                new DataElementParameters("Nazwa zmiennej wyniku", variableName(), //$NON-NLS-1$
                                        "Nazwa zmiennej pod jaką zostanie zachowany wynik wskazany przez użytkownika") }, //$NON-NLS-1$
                        null);
            // While loop with one logical condition and one LoopBody subprocedure. The description
            // is built like IfElement's: producer pieces hold the subprocedure caption and the
            // same example condition.
            case Loop:
                return new HelpItem(getLang(), "Pętla While", null, //$NON-NLS-1$
                        new HelpItemDescription(
                                "Pętla while działa jak w większości popularnych języków programowania. Sprawdzany jest warunek (wyrażenie) pętli, a gdy jest prawdziwe, zostaje wywołana podprocedura komendy ", //$NON-NLS-1$
                                new HelpItemTextProducer(
                                        ",,Loop body''", 3), ". Komenda pętli while zostanie zakończona dopiero, gdy wyrażenie warunku pętli wyliczy się do wartości false. Podprocedurę można edytować w oknie procedur, jako podelement pętli while. Warunek instrukcji if musi być zdefiniowany np.: ", //$NON-NLS-1$ //$NON-NLS-2$
                                new HelpItemTextProducer("val1=2 || val2 = ,,aa'' || true", 3) //$NON-NLS-1$
                                ),
                        new DataElementParameters[] { new DataElementParameters("Warunek pętli while", //$NON-NLS-1$
                                logicExpression(), "wyrażenie logiczne pętli while") }, //$NON-NLS-1$
                        new DataElementSubprocedures[] { new DataElementSubprocedures("LoopBody",//$NON-NLS-1$
                                "Uruchomione, gdy wyrażenie logiczne jest spełnione") }); //$NON-NLS-1$
            // Stops playback on the named player; one plain-text parameter.
            case SoundPlayerStopping:
                return new HelpItem(getLang(), "Zatrzymanie odtwarzania", null, //$NON-NLS-1$
                        "Zatrzymanie odtwarzania nagrania.", //$NON-NLS-1$
                        new DataElementParameters[] { new DataElementParameters("Nazwa odtwarzacza", string(), //$NON-NLS-1$
                                "Nazwa odtwarzacza dźwięku, na którym zatrzymać odtwarzanie dźwięku.") }, //$NON-NLS-1$
                        null);
            // Shows an arrow pointing at a screen point, or moves it if the named variable already
            // holds one. Because the variable is created or modified here, HideArrowElement must
            // receive the same name.
            case ShowArrowElement:
                return new HelpItem(getLang(), "Pokazanie/przesunięcie strzałki", //$NON-NLS-1$
                        null,
                        "Pokazanie strzałki, która ma pokazywać konkretny punkt ekranu. Jeśli do podanej zmiennej jest już przypisana strzałka, zostanie ona przesunięta.", //$NON-NLS-1$
                        new DataElementParameters[] {
                                new DataElementParameters("Nazwa zmiennej strzałki", variableName(), //$NON-NLS-1$
                                        "Nazwa zmienej strzałki. Zmienna ta zostanie zmodyfikowana lub utworzona"), //$NON-NLS-1$
                                new DataElementParameters("Punkt wskazywany przez strzałkę", pointExpression(), //$NON-NLS-1$
                                        "Pozycja na ekranie, która ma być wskazywana przez strzałkę") }, //$NON-NLS-1$
                                        null);
            // Hides the arrow stored under the named variable.
            case HideArrowElement:
                return new HelpItem(getLang(), "Ukrycie strzałki", null, //$NON-NLS-1$
                        "Ukrycie strzałki zapisanej pod podaną zmienną.", //$NON-NLS-1$
                        new DataElementParameters[] { new DataElementParameters("Nazwa zmiennej strzałki", //$NON-NLS-1$
                                variableName(), "Nazwa zmiennej strzałkowej") }, //$NON-NLS-1$
                        null);
            // Types text through emulated key events. The delay applies after each press and after
            // each release. For example, if a string needs five presses and five releases, a 10 ms
            // value adds ten waits, 100 ms in all.
            case TextInput:
                return new HelpItem(
                        getLang(),
                        "Wpisanie tekstu", //$NON-NLS-1$
                        null,
                        "Wpisania tekstu przy pomocy klawiatury.", //$NON-NLS-1$
                        new DataElementParameters[] {
                                new DataElementParameters("Tekst, który ma zostać wpisany", //$NON-NLS-1$
                                        stringExpression(), "Podany tekst zostanie wpisany automatycznie"), //$NON-NLS-1$
                                new DataElementParameters("Czas spania po wciśnięciu/puszczeniu klawisza", //$NON-NLS-1$
                                        integerExpression(),
                                        "ile milisekund ma minąć każdorazowo po każdym emulowanym wciśnięciu/puszczeniu klawisza klawiatury") }, //$NON-NLS-1$
                        null);
            // Writes an image to a file, using the same three file-name modes as ScreenShot, then
            // a default or exact file name, then the image. The array literal ends with a trailing
            // comma, which Java accepts without adding an element.
            case SaveImageToFile:
                return new HelpItem(getLang(), "Zapisanie obrazu do pliku", null, //$NON-NLS-1$
                        "Zapisanie obrazku z pamięci do pliku", //$NON-NLS-1$
                        new DataElementParameters[] {
                                new DataElementParameters("Wybór nazwy pliku", options(), //$NON-NLS-1$
                                        "dostępne są trzy możliwości:\n" + //$NON-NLS-1$
                                                "\\begin{enumerate}\n" + //$NON-NLS-1$
                                                "\\item Nazwa pliku podana dokładnie - obrazek zostanie zapisany pod podaną nazwą także wtedy, gdy plik o tej nazwie już istnieje.\n" //$NON-NLS-1$
                                                + "\\item Zapytaj się o nazwę pliku - Użytkownik zostanie zapytany o nazwę pliku podczas odtwarzania elementu,\n" //$NON-NLS-1$
                                                + "\\item Dołącz sufix czyniąc nazwę pliku oryginalną - obrazek zostanie zapisany pod podaną nazwą, jednak do nazwy pliku zostanie dołączony sufix, by ucznić nazwę pliku unikalną\n" //$NON-NLS-1$
                                                + "\\end{enumerate}"), //$NON-NLS-1$
                                new DataElementParameters("Domyślna nazwa pliku", stringExpression(), //$NON-NLS-1$
                                        "domyślna nazwa pliku lub nazwa pliku docelowego pod jakim zostanie zapisany obrazek"), //$NON-NLS-1$
                                new DataElementParameters("Wyrażenie obrazka", imageExpression(), //$NON-NLS-1$
                                        "obrazek, który ma zostać zapisany po podanym plikiem"), //$NON-NLS-1$
                        },
                        null);
            // Waits for a mouse click. Both arrays are null because nothing is configured.
            case WaitUntilMouseClicked:
                return new HelpItem(getLang(), "Czekanie na click myszy", null, //$NON-NLS-1$
                        "Czekanie aż zostanie wykonane kliknięcie myszką", //$NON-NLS-1$
                        null, null);
            // Activates a window of any running application; per the text, a missing window means
            // nothing happens.
            case ActivateWindow:
                return new HelpItem(getLang(), "Aktywacja okna", null, //$NON-NLS-1$
                        "Aktywuje podane okno aktualnie uruchomionej aplikacji (nie tylko należące do Lordui). Gdy takie okno nie istnieje, nie wykona się żadna operacja.", //$NON-NLS-1$
                        new DataElementParameters[] { new DataElementParameters("Okno do aktywowania", objectExpression(), //$NON-NLS-1$
                                "Okno, które ma zostać aktywowane") }, //$NON-NLS-1$
                        null);
            // Shows a file chooser and stores the chosen name. The single parameter has a generic
            // caption but is typed as a variable name.
            case SelectFile:
                return new HelpItem(getLang(), "Wybór pliku", null, //$NON-NLS-1$
                        "Zostanie pokazane okno wyboru pliku. Nazwa pliku zostanie zapisana do podanej zmiennej.", //$NON-NLS-1$
                        new DataElementParameters[] { new DataElementParameters("Wyrażenie", variableName(), //$NON-NLS-1$
                                "Nazwa zmiennej pod jaką ma zostać zapisana nazwa pliku") }, //$NON-NLS-1$
                        null);
            // Appends one text entry to the log.
            case Log:
                return new HelpItem(getLang(), "Logowanie", null, //$NON-NLS-1$
                        "Dopisanie wpisu do logu.", //$NON-NLS-1$
                        new DataElementParameters[] { new DataElementParameters("Logowana wartość", stringExpression(), //$NON-NLS-1$
                                "Tekst do wpisania do logu") }, //$NON-NLS-1$
                        null);
            // Searches for text on screen as a pixel pattern. The six parameters are the text,
            // font name, size, style (0 for default or BOLD() for bold), a result variable for the
            // coordinate, and an HTML-style colour that the whole text must use. The text warns
            // that any smoothing of the screen image defeats the match.
            case CaptionSearch:
                return new HelpItem(
                        getLang(),
                        "Szukanie napisu", //$NON-NLS-1$
                        null,
                        "Zostanie wyszukany na ekranie napis. Należy wybrać czcionkę, kolor, tekst napisu oraz nazwę zmiennej do zapisania wyniku. Napis wyszukiwany jest w formie obrazka - komenda wyszukuje zbiór pixeli, która układa się na napis. Jeśli na ekranie znajduje się np. duża plama o podanym kolorze, może ona zostać uznana za napis. Wyszukiwanie napisu nie będzie działało, przy jakimkolwiek rozmyciu obrazu - patrz Microsoft Cleartype.", //$NON-NLS-1$
                        new DataElementParameters[] {
                                new DataElementParameters("Szukany tekst", stringExpression(), //$NON-NLS-1$
                                        "Tekst do wyszukania"), //$NON-NLS-1$
                                new DataElementParameters("Nazwa czcionki", stringExpression(), //$NON-NLS-1$
                                        "Nazwa czcionki szukanego tekstu"), //$NON-NLS-1$
                                new DataElementParameters("Rozmiar czcionki", integerExpression(), //$NON-NLS-1$
                                        "Rozmiar czcionki wykrywanego tekstu"), //$NON-NLS-1$
                                new DataElementParameters("Styl czcionki", integerExpression(), //$NON-NLS-1$
                                        "0 dla domyślnego stylu lub funkcja BOLD() dla tekstu pogrubionego"), //$NON-NLS-1$
                                new DataElementParameters("Nazwa zmiennej wyniku", variableName(), //$NON-NLS-1$
                                        "Nazwa zmiennej pod którą ma zostać zapisana współrzędna znalezionego tekstu"), //$NON-NLS-1$
                                new DataElementParameters("Kolor w formacie htmlowym", stringExpression(), //$NON-NLS-1$
                                        "Kolor w formacie HTMLowym. Rozpoznawany tekst musi być w całości zapisany podanym kolorem.") }, //$NON-NLS-1$
                        null);
            // Shows an image in a popup window.
            case ShowImage:
                return new HelpItem(getLang(), "Pokazanie obrazu", null, //$NON-NLS-1$
                        "Pokaże obrazek w wyskakującym okienku.", //$NON-NLS-1$
                        new DataElementParameters[] { new DataElementParameters("Wyrażenie obrazka", //$NON-NLS-1$
                                imageExpression(), "Obrazek do pokazania użytkownikowi") }, //$NON-NLS-1$
                        null);
            // Recognises text in an area using the same font, size, style and colour parameters as
            // CaptionSearch. Here the area comes first and the result is the recognised text, not
            // a coordinate. The area must hold a single line of text with no stray pixel of the
            // chosen colour.
            case simpleOCR:
                return new HelpItem(
                        getLang(),
                        "OCR - Rozpoznanie napisu", //$NON-NLS-1$
                        null,
                        "Należy podać obszar poszukiwań, czcionkę, kolor oraz zmienną, pod którą ma zostać zapisany wynik. W zadanym obszarze nie może znajdować się żaden szum (pixel o zadanym kolorze nie będący napisem), gdyż zaimplementowany OCR nie posiada żadnych metod heurystycznych. Dzięki temu jednak przy spełnieniu wszystkich warunków, wykazuje się on 100 procentową skutecznością. OCR nie będzie działało, przy jakimkolwiek rozmyciu obrazu (patrz Microsoft Cleartype).", //$NON-NLS-1$
                        new DataElementParameters[] {
                                new DataElementParameters("Obszar poszukiwań", areaExpression(), //$NON-NLS-1$
                                        "Obszar, na którym zostanie dokonanie odczytania tekstu. Może na nim się znajdować tylko pojedyncza linia tekstu. Tekst nie może wystawać poza ten obszar"), //$NON-NLS-1$
                                new DataElementParameters("Nazwa czcionki", stringExpression(), //$NON-NLS-1$
                                        "Nazwa czcionki wykrywanego tekstu"), //$NON-NLS-1$
                                new DataElementParameters("Rozmiar czcionki", integerExpression(), //$NON-NLS-1$
                                        "Rozmiar czcionki wykrywanego tekstu"), //$NON-NLS-1$
                                new DataElementParameters("Styl czcionki", integerExpression(), //$NON-NLS-1$
                                        "0 dla domyślnego stylu lub funkcja BOLD() dla tekstu pogrubionego"), //$NON-NLS-1$
                                new DataElementParameters("Nazwa zmiennej wyniku", variableName(), //$NON-NLS-1$
                                        "Nazwa zmiennej pod którą ma zostać zapisany wykryty tekst"), //$NON-NLS-1$
                                new DataElementParameters("Kolor w formacie htmlowym", stringExpression(), //$NON-NLS-1$
                                        "Kolor w formacie HTMLowym. Rozpoznawany tekst musi być w całości zapisany podanym kolorem. Dodatkowo na pokazanym obszarze nie może się znajdować żaden dodatkowy pixel o zadanym kolorze") }, //$NON-NLS-1$
                        null);
            // Asks the user to mark a screen region and stores the image under the named variable.
            // The OnCancel subprocedure runs if the user gives up.
            case UserMarksImage:
                return new HelpItem(getLang(), "Użytkownik oznacza obrazek", //$NON-NLS-1$
                        null,
                        "Pokazanie prośby o zaznaczenie obszaru na ekranie. Jeśli użytkownik zrezygnuje i nie oznaczy obrazu zostanie wywołana podprocedura ,,User cancelled''", //$NON-NLS-1$
                        new DataElementParameters[] { new DataElementParameters("Nazwa zmiennej", variableName(), //$NON-NLS-1$
                                "Nazwa zmiennej pod jaką zostanie zapamiętany obrazek") }, //$NON-NLS-1$
                        new DataElementSubprocedures[] { new DataElementSubprocedures("OnCancel", //$NON-NLS-1$
                                "Uruchomiona gdy użytkownik zrezygnuje z wyboru") }); //$NON-NLS-1$
            // Calls a procedure whose name and argument array are computed at run time, optionally
            // in a new thread. The text says only one thread runs at a time, so a new thread
            // starts only when the current one ends or sleeps with the Sleep thread-change option.
            case CallProcedureDynamic:
                return new HelpItem(
                        getLang(),
                        "Dynamiczne wywołanie procedury", //$NON-NLS-1$
                        null,
                        "Zostanie uruchomiona podprocedura. Należy podać jej nazwę oraz listę argumentów. Oba pola są dynamicznie obliczane w czasie działania procesów. Dostępna jest opcja uruchomienia procedury w nowym wątku (w jednym momencie tylko jeden wątek jest aktywny). Jeśli procedura ma zostać uruchomiona w nowym wątku, rozpocznie wykonywanie dopiero gdy aktualny wątek zakończydziałanie lub wykona spanie z opcją ,,Możliwości zmiany wątku''.", //$NON-NLS-1$
                        new DataElementParameters[] {
                                new DataElementParameters("Nazwa wywołanej procedury", stringExpression(), //$NON-NLS-1$
                                        "Nazwa zmiennej tablicy. Jeśli pod podaną zmienną nie ma obiektu, zostanie stworzona nowa tablica"), //$NON-NLS-1$
                                new DataElementParameters("Argumenty procedury", arrayExpression(), //$NON-NLS-1$
                                        "Tablica z argumentami wywoałania procedury"), //$NON-NLS-1$
                                new DataElementParameters("Uruchom w oddzielnym wątku", checkbox(), //$NON-NLS-1$
                                        "Czy procedura powinna zostać w oddzielnym wątku - procedura będzie kontynuowała działania równolegle z działaniem procesu uruchomionego w tle"), },
                        null);
            // Shows a tray icon, with the variable that will hold it and an image that is scaled
            // to icon size. The "" + concatenations in this and the following tray arms are
            // compile-time constants equal to the second literal alone.
            case TrayIconOn:
                return new HelpItem(
                        getLang(),
                        "Pokaż ikonkę paska start", //$NON-NLS-1$
                        null,
                        "Pokazuje ikonkę na pasku start.", //$NON-NLS-1$
                        new DataElementParameters[] {
                                new DataElementParameters("Nazwa zmiennej", variableName(), "" //$NON-NLS-1$ //$NON-NLS-2$
                                        + "Zmienna pod jaką zostanie zachowana ikonka paska start"), //$NON-NLS-1$
                                new DataElementParameters("Wyrażenie ikonki", imageExpression(), //$NON-NLS-1$
                                        "Obrazek do umieszczenai na ikonce. Obrazek zostanie przeskalowany aby dostosować do rozmiaru ikonki") }, //$NON-NLS-1$
                        null);
            // Adds a menu item to an existing tray icon: the icon variable, the caption, and the
            // player on which the itemAction subprocedure runs when the item is chosen.
            case TrayIconAddMenuElement:
                return new HelpItem(getLang(), "Nowy element menu ikonki paska start", null, //$NON-NLS-1$
                        "Stworzenie nowego elementu menu dostępnego po kliknięciu na ikonce paska start.", //$NON-NLS-1$
                        new DataElementParameters[] {
                                new DataElementParameters("Nazwa zmiennej", variableName(), "" //$NON-NLS-1$ //$NON-NLS-2$
                                        + "Nazwa zmiennej z ikonką paska start"), //$NON-NLS-1$
                                new DataElementParameters("Napis pozycji", stringExpression(), //$NON-NLS-1$
                                        "Napis do pokazania użytkownikowi"), //$NON-NLS-1$
                                new DataElementParameters("Nazwa odtwarzacza", stringExpression(), //$NON-NLS-1$
                                        "Nazwa odtwarzacza, na którym zostanie uruchomiona procedura") }, //$NON-NLS-1$
                        new DataElementSubprocedures[] {
                                new DataElementSubprocedures("itemAction", "Akcja wykonana przy wybraniu pozycji") }); //$NON-NLS-1$ //$NON-NLS-2$
            // Shows a balloon message next to a tray icon, with the icon variable, a heading and a
            // body.
            case TrayIconShowMessage:
                return new HelpItem(getLang(), "Wiadomość ikonki paska start", null, //$NON-NLS-1$
                        "Pokazuje wiadomość w formie podpowiedź przy ikonce paska start.", //$NON-NLS-1$
                        new DataElementParameters[] {
                                new DataElementParameters("Nazwa zmiennej", variableName(), "" //$NON-NLS-1$ //$NON-NLS-2$
                                        + "Nazwa zmiennej ikonki paska start, przy której ma zostać pokazana podpowiedź"), //$NON-NLS-1$
                                new DataElementParameters("Nagłówek wiadomości", stringExpression(), //$NON-NLS-1$
                                        "Nagłówek wiadomości"), //$NON-NLS-1$
                                new DataElementParameters("Treść wiadomości", stringExpression(), //$NON-NLS-1$
                                        "Treść wiadomości"), }, //$NON-NLS-1$
                        null);
            // Hides the tray icon held in the named variable.
            case TrayIconOff:
                return new HelpItem(getLang(), "Ukryj ikonkę paska start", null, //$NON-NLS-1$
                        "Ukrywa wybraną ikonkę paska start.", //$NON-NLS-1$
                        new DataElementParameters[] {
                                new DataElementParameters("Nazwa zmiennej", variableName(), "" //$NON-NLS-1$ //$NON-NLS-2$
                                        + "Nazwa zmiennej ikonki, która ma zostać ukryta"), //$NON-NLS-1$
                        }, null);
            // Replaces the picture of an existing tray icon, scaled to fit like the one shown by
            // TrayIconOn.
            case TrayIconChangeIcon:
                return new HelpItem(getLang(), "Zmień obrazek ikonki paska start", null, //$NON-NLS-1$
                        "Zmienia wyświetlaną ikonkę.", //$NON-NLS-1$
                        new DataElementParameters[] {
                                new DataElementParameters("Nazwa zmiennej", variableName(), "" //$NON-NLS-1$ //$NON-NLS-2$
                                        + "Nazwa zmiennej ikonki paska start"), //$NON-NLS-1$
                                new DataElementParameters("Wyrażenie ikonki", stringExpression(), //$NON-NLS-1$
                                        "Obrazek do wyświetlenia na ikonce paska start (zostanie przeskalowane, aby dostosować do rozmiaru ikonki"), //$NON-NLS-1$
                        }, null);

            // Points at a screen spot by moving the cursor in circles around it, with three
            // parameters: the centre point, the radius and the duration in milliseconds.
            case MousePointOut:
                return new HelpItem(getLang(), "Wskaż kursorem", null, //$NON-NLS-1$
                        "Kursor myszki wskaże wybrany punkt ekranu poprzez zakreślanie okręgów wokół niego.", //$NON-NLS-1$
                        new DataElementParameters[] {
                                new DataElementParameters("Wskazany punkt", pointExpression(), //$NON-NLS-1$
                                        "Kursor będzie się poruszał wokół tego punktu"), //$NON-NLS-1$
                                new DataElementParameters("Promień okręgu", stringExpression(), //$NON-NLS-1$
                                        "Promień z jakim będzie się poruszał kursor"), //$NON-NLS-1$
                                new DataElementParameters("Długość wskazywania", integerExpression(), //$NON-NLS-1$
                                        "Czas (w milisekundach), jaki będzie wskazywany wybrany punkt"),
                        }, null);
            // Saves the chosen variables to an XML file that can later be opened like a project,
            // without procedures. The second parameter's type is a literal caption describing a
            // variable-length list of names, not one of the label methods.
            case SaveVariables:
                return new HelpItem(getLang(), "Zapisz zmienne", null, //$NON-NLS-1$
                        "Zapisanie zmiennych do pliku XML podczas wykonywania procedury. Zapisane zmienne mogą później zostać otwarte np. jako projekt (procedury nie są jednak zapisywane).", //$NON-NLS-1$
                        new DataElementParameters[] { new DataElementParameters("Ścieżka pliku", stringExpression(), //$NON-NLS-1$
                                "Nazwa pliku do którego zostaną zapisane zmienne"), //$NON-NLS-1$
                                new DataElementParameters("Nazwa zmiennej", "Dynamiczna lista zmiennych", //$NON-NLS-1$ //$NON-NLS-2$
                                        "Nazwy zmiennych do zapisania w pliku") }, //$NON-NLS-1$
                        null);
            // Loads variables from an XML file at the given path.
            case LoadVariables:
                return new HelpItem(getLang(), "Wczytaj zmienne", null, //$NON-NLS-1$
                        "Wczytanie zmiennych z pliku XML.", //$NON-NLS-1$
                        new DataElementParameters[] { new DataElementParameters("Ścieżka pliku", stringExpression(), //$NON-NLS-1$
                                "Ścieżka pliku XML do wczytania") }, //$NON-NLS-1$
                        null);
            // User-written Java class. The only description piece is a HelpItemTextAlternative.
            // Its first text holds a LaTeX verbatim block with the required skeleton, a subclass
            // of DynamicClassPrototype with run(Memory), plus the need for an installed JDK on the
            // system path. Its second text is a short version pointing to the documentation. The
            // \t escapes become real tabs inside the verbatim block.
            case JavaDynamicCode:
                return new HelpItem(getLang(), "Kod Java", null, //$NON-NLS-1$
                        new HelpItemDescription(
                                new HelpItemTextAlternative(
                                        "Kod Java to zdefiniowany przez użytkownika kod Java. Jest on podany jako przeciążona klasa. Dlatego też każdy taki element musi być oparty o poniższy szkielet:\n" //$NON-NLS-1$
                                                + "\\begin{verbatim}\n" //$NON-NLS-1$
                                                + "import ktm.lordui.nativeOperations.dynamicJavaCode.DynamicClassPrototype;\n" //$NON-NLS-1$
                                                + "import ktm.lordui.data.Memory;\n" //$NON-NLS-1$
                                                + "\n" //$NON-NLS-1$
                                                + "public class LorduiDynamicClass extends DynamicClassPrototype {\n" //$NON-NLS-1$
                                                + "\tpublic void run(Memory state) {\n" //$NON-NLS-1$
                                                + "\t}\n" //$NON-NLS-1$
                                                + "}\n" //$NON-NLS-1$
                                                + "\\end{verbatim}\n" //$NON-NLS-1$
                                                + "Aby móc skompilować kod, należy mieć zainstalowane Java JDK 1.6 lub nowsze. Należy także mieć poprawnie ustawione ścieżki systemowe m.in. do zmiennej Path (wskazującej na katalog z JDK).", //$NON-NLS-1$
                                        "Kod Java to zdefiniowany przez użytkownika kod Java. Jest on podany jako przeciążona klasa. Po więcej informacji, spójrz do dokumentacji pod prawym przyciskiem myszy")), //$NON-NLS-1$
                        new DataElementParameters[] {
                                new DataElementParameters("Kod Java", string(), "Kod w Języku Java") }, //$NON-NLS-1$ //$NON-NLS-2$
                        null);
            // Ends the current procedure and returns the value; the text asks for the value to
            // match the type in the procedure header.
            case ReturnValue:
                return new HelpItem(getLang(), "Return", null, //$NON-NLS-1$
                        "Komeda przerywa wykonywanie aktualnej procedury i zwraca podaną wartość. Zwracana wartość powinna być zgodna z typem podanym w nagłówku procedury", //$NON-NLS-1$
                        new DataElementParameters[] {
                                new DataElementParameters("Zwracana wartość", objectExpression(), //$NON-NLS-1$
                                        "Wartość zwracana przez funkcję") }, //$NON-NLS-1$
                        null);
            // Runs an operating system command given as an array whose first element is the
            // program and whose other elements are its arguments, for example ["java",
            // "--version"]. The description also shows the cmd.exe /C start form. The checkbox
            // decides whether the element waits for the command to finish.
            case RunOSCommand:
                return new HelpItem(getLang(), "Uruchom komendę SO", null, //$NON-NLS-1$
                        "Uruchamia komendę systemu operacyjnego (tak jak z konsoli systemowej). Aby uruchomić komendę jak poprzez narzędzie \"Uruchom jako\" (ang. 'Run as') należy wprowadzić (na przykładzie kalkulatora) [\"cmd.exe\", \"/C\", \"start\", \"calc\"]", //$NON-NLS-1$
                        new DataElementParameters[] { new DataElementParameters("Komenda do wykonania", arrayExpression(), //$NON-NLS-1$
                                "Tablica komendy do uruchomienia. Pierwszym elementem powinna być komenda, natomiast kolejnymi argumenty. Np. aby uruchomić komendę ,,Java --version'' należy podać jako argument: [''java'', ''--version''],"), //$NON-NLS-1$
                                                new DataElementParameters("Uruchom w tle", checkbox(), //$NON-NLS-1$
                                                        "Czy element powinien czekać na zakończenie komendy") }, //$NON-NLS-1$
                        null);
            // Copies a file or, recursively, a directory; the source path comes first, the
            // destination second.
            case CopyFile:
                return new HelpItem(getLang(), "Kopiuj plik(i)", null, //$NON-NLS-1$
                        "Kopiuje wybrany plik lub katalog (rekurencyjnie)", //$NON-NLS-1$
                        new DataElementParameters[] { new DataElementParameters("Ścieżka pliku źródłowego", //$NON-NLS-1$
                                stringExpression(), "Nazwa pliku/katalogu źródłowego"), //$NON-NLS-1$
                                new DataElementParameters("Ścieżka pliku docelowego", stringExpression(), //$NON-NLS-1$
                                        "Nazwa pliku/katalogu docelowego") }, //$NON-NLS-1$
                        null);
            // Deletes a file or directory at the given path.
            case DeleteFile:
                return new HelpItem(getLang(), "Usuń pliki(i)", null, //$NON-NLS-1$
                        "Usunięcie pliku lub katalogu.", //$NON-NLS-1$
                        new DataElementParameters[] { new DataElementParameters("Ścieżka pliku", stringExpression(), //$NON-NLS-1$
                                "Nazwa (ścieżka) pliku/katalogu do usunięcia") }, //$NON-NLS-1$
                        null);
            // Pauses procedure execution and has no parameters. The producer piece holds the name
            // of the chapter the sentence refers the reader to.
            case Pause:
                return new HelpItem(getLang(), "Pauza", null, //$NON-NLS-1$
                        new HelpItemDescription(
                                "Wstrzymuje wykonywanie procedur. Więcej informacji na temat uruchamiania procedur znajduje się w rozdziale ", //$NON-NLS-1$
                                new HelpItemTextProducer("Uruchamianie procedury", 2) //$NON-NLS-1$
                                ),
                        null, null);
            // Stores a value of any type in the system clipboard. The shortcut it mimics sits in a
            // producer piece between two plain strings.
            case StoreValueToClipboard:
                return new HelpItem(getLang(), "Zapis do schowka systemowego", null, //$NON-NLS-1$
                        new HelpItemDescription(
                                "Zapisuje wartość do schowka systemowego (tak, jakby została wywołana operacja ", //$NON-NLS-1$
                                new HelpItemTextProducer(
                                        "ctrl+c", 3), ")."), //$NON-NLS-1$ //$NON-NLS-2$
                        new DataElementParameters[] { new DataElementParameters("Wartość do zapisania", //$NON-NLS-1$
                                objectExpression(), "Wartość do zapisania w schowku systemowym") }, //$NON-NLS-1$
                        null);
            // Draws a rectangle on an image variable. Its parameters are a colour (obtainable from
            // color(r,g,b)), the coordinates, the image variable, and a logical flag choosing a
            // filled area or an outline only.
            case fillArea:
                return new HelpItem(getLang(), "Zamaluj prostokąt", null, //$NON-NLS-1$
                        "Maluje prostokąt.", //$NON-NLS-1$
                        new DataElementParameters[] {
                                new DataElementParameters("Kolor", colorExpression(), //$NON-NLS-1$
                                        "kolor jaki ma zostać użyty do zamalowania pixela (aby uzyskać wartość koloru można użyć funkcji color(r,g,b))"), //$NON-NLS-1$
                                new DataElementParameters("Współrzędne obszaru", pointExpression(), //$NON-NLS-1$
                                        "współrzędne obszaru do zamalowania"), //$NON-NLS-1$
                                new DataElementParameters("Nazwa obrazka", variableName(), //$NON-NLS-1$
                                        "zmienna obrazka, na którym ma zostać namalowany prostokąt"), //$NON-NLS-1$
                                new DataElementParameters("Wypełnij", logicExpression(), //$NON-NLS-1$
                                        "czy wypełnić obszar kolorem (w przeciwnym przypadku zostanie narysowanaj jedynie ramka)"), //$NON-NLS-1$
                        },
                        null);
            // Colours one pixel of an image variable: the point, the colour, then the image
            // variable.
            case setPixel:
                return new HelpItem(getLang(), "Ustaw kolor pixela", null, //$NON-NLS-1$
                        "Zamalowuje wybrany pixel wybranym kolorem.", //$NON-NLS-1$
                        new DataElementParameters[] {
                                new DataElementParameters("Współrzędne pixela", pointExpression(), //$NON-NLS-1$
                                        "współrzędne pixela"), //$NON-NLS-1$
                                new DataElementParameters("Kolor", colorExpression(), //$NON-NLS-1$
                                        "kolor jaki ma zostać użyty do zamalowania pixela (aby uzyskać wartość koloru można użyć funkcji color(r,g,b))"), //$NON-NLS-1$
                                new DataElementParameters("Nazwa obrazka", variableName(), //$NON-NLS-1$
                                        "zmienna obrazka, na którym ma zostać zamalowany pixel"), //$NON-NLS-1$
                        },
                        null);
            // Puts a value into an array variable, creating a new array if the variable is empty.
            // Set overwrites the slot at the index, insert shifts every element from the index one
            // place on, and append ignores the index. For example, x at index 1 into [a, b, c]
            // gives [a, x, c] with set and [a, x, b, c] with insert.
            case AddToArray:
                return new HelpItem(getLang(), "Dodaj do tablicy", null, //$NON-NLS-1$
                        "Wstawia wartość do tablicy.", //$NON-NLS-1$
                        new DataElementParameters[] {
                                new DataElementParameters("Nazwa zmiennej", variableName(), //$NON-NLS-1$
                                        "Nazwa zmiennej tablicy. Jeśli pod podaną zmienną nie ma obiektu, zostanie stworzona nowa tablica"), //$NON-NLS-1$
                                new DataElementParameters("Typ wstawienia", options(), //$NON-NLS-1$
                                        "Jest kilka możliwości wstawienia wartości:\n" + //$NON-NLS-1$
                                                "\\begin{enumerate}\n" + //$NON-NLS-1$
                                                "\\item Ustaw wartość (żadne przesunięcie nie zostanie wykonane). Jeśli pod podanym indeksem znajduje się już jakiś obiekt, zostanie on nadpisany,\n" //$NON-NLS-1$
                                                + "\\item Wstaw wartość - wszystkie elementy od podanego indeksu zostaną przesunięte o jedną pozycję dalej,\n" //$NON-NLS-1$
                                                + "\\item Wstaw na koniec - skrót syntaktyczny do ,,wstaw wartości'' (przy tej opcji indeks nie jest brany pod uwagę).\n" //$NON-NLS-1$
                                                + "\\end{enumerate}"), //$NON-NLS-1$
                                new DataElementParameters("Indeks", integerExpression(), //$NON-NLS-1$
                                        "Indeks pod którym ma zostać wstawiona wartość"), //$NON-NLS-1$
                                new DataElementParameters("Wstawiana wartość", objectExpression(), //$NON-NLS-1$
                                        "Wartość do wstawienia do tablicy") }, //$NON-NLS-1$
                        null);
            // Keyboard listener with five parameters: a filter, a key-code variable also usable in
            // the filter, a player, press or release, and a timestamp variable in milliseconds
            // since the Unix epoch. It has one KeypressAction subprocedure. The
            // HelpItemTextAlternative pairs a LaTeX \nameref to the StopListeners section with a
            // plain quoted title; the label must match the diacritic-free producer text in that
            // arm.
            case StartKeyboardListener:
                return new HelpItem(getLang(), "Nasłuchiwacz klawiatury", null, //$NON-NLS-1$
                        new HelpItemDescription(
                                new HelpItemTextProducer("Nasluchiwacz klawiatury", 1), "Zostanie rozpoczęte nasłuchiwanie klawiatury. Każde wciśnięcie przycisku klawiatury będzie skutkowało uruchomieniem podprocedury na wskazanym odtwarzaczu. Dostępny jest filtr przycisków (wyrażenie logiczne) - do odtwarzacza zostaną dodane tylko te wciśnięcia przycisku, które spełniają warunki filtru. Uruchomiony odtwarzacz będzie aktywny aż nasłuchiwanie nie zostanie przerwane (można też go zatrzymać np. za pomocą komend - tj komenda ", //$NON-NLS-1$
                                new HelpItemTextAlternative("\\nameref{sec:Zatrzymaj nasluchiwacze}''", "\" Zatrzymaj nasłuchiwacze\")"), //$NON-NLS-1$ //$NON-NLS-2$
                                ")"), //$NON-NLS-1$
                        new DataElementParameters[] { new DataElementParameters("Filtr", logicExpression(), //$NON-NLS-1$
                                "wyrażenie logiczne określające czy dla danego wciśnięcia przycisku klawiatury ma zostać uruchomiona podprocedura"), //$NON-NLS-1$
                                new DataElementParameters("Nazwa zmiennej przycisku", variableName(), //$NON-NLS-1$
                                        "Pod tą zmienną zostanie zapisany kod przycisku. Kodu tego można używać także już w filtrze"), //$NON-NLS-1$
                                new DataElementParameters("Nazwa odtwarzacza", stringExpression(), //$NON-NLS-1$
                                        "Nazwa odtwarzacza na którym mają zostać uruchamiane wątki"), //$NON-NLS-1$
                                new DataElementParameters("Akcja klawiatury", options(), //$NON-NLS-1$
                                        "Możesz nasłuchiwać jednej z dwóch akcji: wciśnięcia lub zwolnienia klawisza klawiatury"), //$NON-NLS-1$
                                new DataElementParameters("Stempel czasowy", variableName(), //$NON-NLS-1$
                                        "Zmienna będzie zawierała stempel czasowy - ilość milisekund od 1'go stycznia 1970"), //$NON-NLS-1$
                        },
                        new DataElementSubprocedures[] { new DataElementSubprocedures("KeypressAction", //$NON-NLS-1$
                                "Akcja uruchamiana na zdarzenie wciśnięcia przycisku klawiatury") }); //$NON-NLS-1$
            // Stops the named player together with every thread queued on it.
            case StopPlayer:
                return new HelpItem(getLang(), "Zatrzymaj odtwarzacz", null, //$NON-NLS-1$
                        "Zatrzyma wybrany odtwarzacz i wszystkie zlecone mu wątki.", //$NON-NLS-1$
                        new DataElementParameters[] { new DataElementParameters("Nazwa odtwarzacza",//$NON-NLS-1$
                                stringExpression(), "Nazwa odtwarzacza do zatrzymania") }, //$NON-NLS-1$
                        null);
            // Detaches all listeners from a player but lets it finish the threads already started.
            // Its opening producer text is the target of the \nameref strings in both listener
            // arms.
            case StopListeners:
                return new HelpItem(getLang(), "Zatrzymaj nasłuchiwacze", null, //$NON-NLS-1$
                        new HelpItemDescription(new HelpItemTextProducer("Zatrzymaj nasluchiwacze", 1), //$NON-NLS-1$
                                "Zatrzyma wszystkie nasłuchiwacze podłączone do podanego odtwarzacza. Np. w przypadku nasłuchiwacza urządzeń wejścia - po uruchomieniu go można zakończyć nasłuchiwanie urządzeń wejścia, by nie reagować już na akcje urządzenia wejścia, jednak odtwarzacz dokończy wszystkie uruchomione dotąd wątki."), //$NON-NLS-1$
                        new DataElementParameters[] { new DataElementParameters("Nazwa odtwarzacza",//$NON-NLS-1$
                                stringExpression(), "Nazwa odtwarzacza, dla którego mają zostać zatrzymane wszystkie nasłuchiwacze") }, //$NON-NLS-1$
                        null);
            // Mouse listener built like the keyboard one, with six parameters: filter,
            // button-number variable, position variable, player, action (press, release, or move
            // and drag) and timestamp. It has one ClickAction subprocedure. The listed button
            // values are 3001 left, 3002 middle or wheel click, 3003 right, and 3004 when no
            // button applies.
            case StartMouseListener:
                return new HelpItem(getLang(), "Nasłuchiwacz myszy", null, //$NON-NLS-1$
                        new HelpItemDescription(new HelpItemTextProducer("Nasluchiwacz myszy", 1), //$NON-NLS-1$
                                "Zostanie rozpoczęte nasłuchiwanie myszy. Każde wciśnięcie przycisku myszy wyzwoli uruchomienie podprocedury na wskazanym odtwarzaczu. Dostępny jest filtr (wyrażenie logiczne) - do odtwarzacza zostaną dodane tylko te kliknięcia, które spełniają warunki filtru. Uruchomiony odtwarzacz będzie aktywny aż nasłuchiwanie nie zostanie przerwane (można też go zatrzymać np. za pomocą komend - tj komenda", //$NON-NLS-1$
                                new HelpItemTextAlternative("\\nameref{sec:Zatrzymaj nasluchiwacze}''", //$NON-NLS-1$
                                        "\" Zatrzymaj nasłuchiwacze\")"), //$NON-NLS-1$
                                ")"), //$NON-NLS-1$
                        new DataElementParameters[] {
                                new DataElementParameters("Filtr", logicExpression(), //$NON-NLS-1$
                                        "Wyrażenie logiczne określające czy dla danego kliknięcia ma zostać uruchomiona podprocedura"), //$NON-NLS-1$
                                new DataElementParameters("Nazwa zmiennej numeru przycisku", variableName(), "" //$NON-NLS-1$ //$NON-NLS-2$
                                        + "Pod tą zmienną zostanie zapisany numer przycisku myszy. Kodu tego można używać także już w filtrze. Zmienna może przyjąć następujące wartości:\n" //$NON-NLS-1$
                                        + "\\begin{enumerate}\n" + "\\item 3001 - lewy przycisk mysz\n" //$NON-NLS-1$ //$NON-NLS-2$
                                        + "\\item 3002 - środkowy przycisk myszy (lub kliknięcie rolką myszy)\n" //$NON-NLS-1$
                                        + "\\item 3003 - prawy przycisk myszy\n" + "\\item 3004 - brak wskazanego przycisku myszy\n" //$NON-NLS-1$ //$NON-NLS-2$
                                        + "\\end{enumerate}"), //$NON-NLS-1$
                                new DataElementParameters("Nazwa zmiennej pozycji", variableName(), //$NON-NLS-1$
                                        "Pod tą zmienną zostane współrzędny wskazanego punktu. Kodu tego można używać także już w filtrze"), //$NON-NLS-1$
                                new DataElementParameters("Nazwa odtwarzacza", stringExpression(), //$NON-NLS-1$
                                        "Nazwa odtwarzacza na którym mają zostać uruchamiane wątki"), //$NON-NLS-1$
                                new DataElementParameters("Akcja kursora myszy", options(), //$NON-NLS-1$
                                        "Możesz nasłuchiwać jednej z trzech akcji kursora myszy: wciśnięcie przycisku myszy, zwolnienie przycisku lub przesunięcie/przeciągnięcie kursora"), //$NON-NLS-1$
                                new DataElementParameters("Stempel czasowy", variableName(), //$NON-NLS-1$
                                        "Zmienna będzie zawierała stempel czasowy - ilość milisekund od 1'go stycznia 1970"), //$NON-NLS-1$
                        },
                        new DataElementSubprocedures[] { new DataElementSubprocedures("ClickAction", //$NON-NLS-1$
                                "Akcja uruchomiona po kliknięciu myszy (o ile spełnia podany filtr)") }); //$NON-NLS-1$
            // Opens a database connection and stores it. The five parameters are the result
            // variable, the driver class name, the protocol, the server address and the database
            // name. The text says a matching driver must be added to the program and other
            // settings go in connection properties.
            case SQLConnect:
                return new HelpItem(getLang(), "Połączenie do Bazy Danych", null, //$NON-NLS-1$
                        "Nawiązanie połączenia do bazy danych. Aby móc się połączyć do bazy danych należy do programu dołączyć odpowiedni sterownik bazy danych. Wszelkie niestandardowe ustawienia połączenia należy ustawić używając właściwości połączenia. Wartości domyslne podane są dla sterownika bazy danych Postgres. Przykładowe wartości kluczy (jak np. \"user\" czy \"password\") mogą różnić się w zależności od użytej bazy danych.", //$NON-NLS-1$
                        new DataElementParameters[] {
                                new DataElementParameters("Nazwa zmiennej wyniku", stringExpression(), //$NON-NLS-1$
                                        "Nazwa zmiennej pod jaką zostanie zapisane połączenie"), //$NON-NLS-1$
                                new DataElementParameters("Sterownik", stringExpression(), //$NON-NLS-1$
                                        "Nazwa sterownika (pełna ścieżka do klasy sterownika)"), //$NON-NLS-1$
                                new DataElementParameters("Protokół", stringExpression(), //$NON-NLS-1$
                                        "Protokół komunikacji z bazą danych"), //$NON-NLS-1$
                                new DataElementParameters("Adres serwera", stringExpression(), //$NON-NLS-1$
                                        "Adres URL serwera"), //$NON-NLS-1$
                                new DataElementParameters("Nazwa bazy danych", stringExpression(), //$NON-NLS-1$
                                        "Nazwa bazy danych") }, //$NON-NLS-1$
                        null);
            // Runs one statement on a connection and stores the result as an array of row arrays.
            // For example, the second column of the first row is the second element of the first
            // inner array.
            case SQLQuery:
                return new HelpItem(getLang(), "Operacja bazodanowa", null, //$NON-NLS-1$
                        "Wykonanie operacji bazodanowej (np. takich komend jak select, update, truncate czy drop).", //$NON-NLS-1$
                        new DataElementParameters[] { new DataElementParameters("Połączenie bazodanowe", //$NON-NLS-1$
                                objectExpression(), "Połączenia, które ma zostać użyte do wykonania operacji"), //$NON-NLS-1$
                                new DataElementParameters("Operacja (komenda)", stringExpression(), //$NON-NLS-1$
                                        "Pełna komenda do wykonania na bazie danych"), //$NON-NLS-1$
                                new DataElementParameters("Nazwa zmiennej wynikowej", stringExpression(), //$NON-NLS-1$
                                        "Nazwa zmiennej, pod którą ma zostać zapisany wynik operacji - dwuwymiarowa tablica (jednowymiarowa tablica jednowymiarowych tablic)") }, //$NON-NLS-1$
                        null);
            // Closes the database connection held in the given variable.
            case SQLDisconnect:
                return new HelpItem(getLang(), "Rozłączenie Bazy Danych", null, //$NON-NLS-1$
                        "Zamknięcie połączenia do bazy dancyh.", //$NON-NLS-1$
                        new DataElementParameters[] { new DataElementParameters("Nazwa zmiennej połączenia", //$NON-NLS-1$
                                objectExpression(), "Nazwa zmiennej, pod którą znajduje się połączenie do bazy danych") }, //$NON-NLS-1$
                        null);
            // Moves and resizes a window to the given area.
            case resizeWindow:
                return new HelpItem(getLang(), "Zmień rozmiar okna", null, //$NON-NLS-1$
                        "Przesunięcie oraz zmiana rozmiaru okna", //$NON-NLS-1$
                        new DataElementParameters[] { new DataElementParameters("Okno", objectExpression(), //$NON-NLS-1$
                                "Wskaźnik do okna, które ma zostać przesunięte"), //$NON-NLS-1$
                                new DataElementParameters("Obszar", areaExpression(), //$NON-NLS-1$
                                        "Obszar, który okno ma zajmować po przesunięciu"), //$NON-NLS-1$
                        },
                        null);
            // Finds a Swing component beneath a parent UI object by walking layer by layer along a
            // stored pattern. The result variable comes first and the parent object second.
            case FindJavaObject:
                return new HelpItem(getLang(), "Znalezienie obiektu UI Java", null, //$NON-NLS-1$
                        "Na podanym obiekcie nadrzędnym interface'u użytkownika zostanie wyszukany element interface'u. Obiekt ten zostanie wyszukany zgodnie z zapisanym wzorcem - przechodząc warstwa po warstwie.", //$NON-NLS-1$
                        new DataElementParameters[] {
                                new DataElementParameters("Nazwa zmiennej wyniku", stringExpression(), //$NON-NLS-1$
                                        "Nazwa zmiennej pod jaką ma zostać zapisany znaleziony obiekt"), //$NON-NLS-1$
                                new DataElementParameters("Nadrzędny obiekt UI", objectExpression(), //$NON-NLS-1$
                                        "Wskaźnik do obiektu Java (Swing) - obiektu UI na którym ma zostać wykonane wyszukanie"), //$NON-NLS-1$
                        },
                        null);
            // Calls a Java method with four parameters, in order: the method name, the argument
            // array, the target object, and the variable receiving the returned object.
            case CallJavaMethod:
                return new HelpItem(getLang(), "Wywołanie funkcji Java", null, //$NON-NLS-1$
                        "Zostanie wywołana funkcja Java na podanym obiekcie i z podanymi argumentami. Zwrócona wartość zostanie zapisana do pamięci", //$NON-NLS-1$
                        new DataElementParameters[] {
                                new DataElementParameters("Nazwa funkcji", stringExpression(), //$NON-NLS-1$
                                        "Nazwa funkcji, która ma zostać wywołana"), //$NON-NLS-1$
                                new DataElementParameters("Argumenty", arrayExpression(), //$NON-NLS-1$
                                        "Tablica argumentów podanych funkcji"), //$NON-NLS-1$
                                new DataElementParameters("Obiekt", stringExpression(), //$NON-NLS-1$
                                        "Obiekt na którym zostanie wywołana funkcja"), //$NON-NLS-1$
                                new DataElementParameters("Nazwa zmiennej wyniku", stringExpression(), //$NON-NLS-1$
                                        "Nazwa zmiennej pod jaką zostanie zapisany zwrócony przez funkcję obiekt"), }, //$NON-NLS-1$
                        null);
            // Releases resources and closes the program; there is nothing to configure.
            case closeLordui:
                return new HelpItem(getLang(), "Zamknięcie Lordui", null, //$NON-NLS-1$
                        "Zostaną zwolnione wszystkie zasoby używane przez Lordui. Program zostanie zamknięty.", //$NON-NLS-1$
                        null,
                        null);
            // Opens a local or remote file with the default browser or with the program tied to
            // its extension; one URI parameter.
            case OpenWebCommand:
                return new HelpItem(getLang(), "Otworzenie pliku dokumentu", null, //$NON-NLS-1$
                        "Otwarcie pliku zawierającego dokument bądź inny materiał plikowy. Plik zostanie otwarty przez domyślną przeglądarkę lub przez program przypisany domyślnie rozszerzeniu podanego pliku", //$NON-NLS-1$
                        new DataElementParameters[] { new DataElementParameters("URI pliku", stringExpression(), //$NON-NLS-1$
                                "Ścieżka pliku (lokalnego bądź zdalnego)"), }, //$NON-NLS-1$
                        null);
            // Creates an empty procedure. The return-type description appends getTypeList() after
            // a newline, so the listed types follow that method's output on every call. The text
            // says argument types use the same list, and an empty return type means no value is
            // returned.
            case createProcedure:
                return new HelpItem(getLang(), "Tworzenie procedury", null, //$NON-NLS-1$
                        "Stworzenie nowej, pustej procedury Lordui. Jeśli procedura o podanej ścieżce nie istnieje, zostanie rzucony wyjątek.", //$NON-NLS-1$
                        new DataElementParameters[] { new DataElementParameters("Nazwa procedury", stringExpression(), //$NON-NLS-1$
                                "Pełna nazwa procedury (łącznie ze ścieżką pakietów)"), //$NON-NLS-1$
                                new DataElementParameters("Typ zwracanej wartości", stringExpression(), //$NON-NLS-1$
                                        "Pozostaw pusty, jeśli procedura ma nie zwracać wartości. Możliwe typy:\n" + getTypeList()), //$NON-NLS-1$
                                new DataElementParameters("Argumenty", "Dynamiczna lista argumentów procedury", //$NON-NLS-1$ //$NON-NLS-2$
                                        "Argumenty procedury. Lista możliwych typów aragumentów jest taka sama jak lista typów zwracanych wartości"), }, //$NON-NLS-1$
                        null);
            // Removes the procedure at the given package-qualified path.
            case removeProcedure:
                return new HelpItem(getLang(), "Usunięcie procedury", null, //$NON-NLS-1$
                        "Usuwa procedurę o podanej ścieżce (uwzględniając nazwy pakietów). Jeśli procedura o podanej ścieżce nie istnieje, zostanie rzucony wyjątek.", //$NON-NLS-1$
                        new DataElementParameters[] { new DataElementParameters("Nazwa procedury", stringExpression(), //$NON-NLS-1$
                                "Pełna nazwa procedury (łącznie ze ścieżką pakietów)"), }, //$NON-NLS-1$
                        null);
            // Inserts a command given as XML into a procedure at a zero-based position, where -1
            // appends. For example, 0 puts it first, and in a procedure of three commands -1 makes
            // it the fourth.
            case addElementToProcedure:
                return new HelpItem(getLang(), "Tworzenie komendy", null, //$NON-NLS-1$
                        "Dodaje nową komendę do procedury", //$NON-NLS-1$
                        new DataElementParameters[] { new DataElementParameters("Nazwa procedury", stringExpression(), //$NON-NLS-1$
                                "Pełna nazwa procedury (łącznie ze ścieżką pakietów)"), //$NON-NLS-1$
                                new DataElementParameters("Definicja w formacie XML", stringExpression(), //$NON-NLS-1$
                                        "Definicja komendy w formacie XML. Definicje obiektów w formie XML możesz zobaczyć eksportując projekt w fomacie XML lub kopiując poszczególne elementy do schowka systemowego i wklejając do notatnika"), //$NON-NLS-1$
                                new DataElementParameters("Pozycja", integerExpression(), //$NON-NLS-1$
                                        "Numer pozycji (licząc od zera) na której wstawić nowy obiekt. Dla wartości -1 dokleja komendę na koniec procedury."), }, //$NON-NLS-1$
                        null);
            // Removes the command at an index from 0 to count-1. According to the text, an index
            // outside that range does nothing.
            case removeElementFromProcedure:
                return new HelpItem(getLang(), "Usunięcie komendy", null, //$NON-NLS-1$
                        "Usuwa komendę procedury. Jeśli procedura o podanej ścieżce nie istnieje, zostanie rzucony wyjątek. Jeśli procedura nie ma komendy o podanym numerze, nic nie zostanie wykonane.", //$NON-NLS-1$
                        new DataElementParameters[] { new DataElementParameters("Nazwa procedury", stringExpression(), //$NON-NLS-1$
                                "Pełna nazwa procedury (łącznie ze ścieżką pakietów)"), //$NON-NLS-1$
                                new DataElementParameters("Numer komendy", integerExpression(), //$NON-NLS-1$
                                        "Numer komendy procedury (pomiędzy 0, a ilość komend-1)"), }, //$NON-NLS-1$
                        null);

            // Initialises the video recorder that every later video command names through the same
            // variable. Its other parameters are the target file, the frame size given as a point
            // (width, height), frames per second, and sound settings, the last with a literal type
            // caption.
            case videoInit:
                return new HelpItem(getLang(), "Inicjowanie nagrywacza", null, //$NON-NLS-1$
                        "Inicjuje nagrywacza filmiku. Ta komenda musi zostać wywołana przed rozpoczęciem jakiejkolwiek innej akcji - np. nagrywania.", //$NON-NLS-1$
                        new DataElementParameters[] {
                                new DataElementParameters("Zmienna nagrywacza filmiku", stringExpression(), //$NON-NLS-1$
                                        "Nazwa obiektu nagrywającego filmik"), //$NON-NLS-1$
                                new DataElementParameters("Plik docelowy", stringExpression(), //$NON-NLS-1$
                                        "Plik w którym zostanie zapisany filmik (format *.mov)"), //$NON-NLS-1$
                                new DataElementParameters("Rozmiar klatki", pointExpression(), //$NON-NLS-1$
                                        "Rozmiar klatki filmu (width, height) - format punktu jest akceptowany"), //$NON-NLS-1$
                                new DataElementParameters("Częstotliwość", integerExpression(), //$NON-NLS-1$
                                        "Częśtotliwość klatek na (podana w ilości klatek na sekundę)"), //$NON-NLS-1$
                                new DataElementParameters("Ustawienia dźwięku", "Ustawienia dźwięku", //$NON-NLS-1$ //$NON-NLS-2$
                                        "Ustawienia dźwięku (format *.wav)"), }, //$NON-NLS-1$
                        null);
            // Finalises the video. As the stopRecordingVideo text says, stopping alone leaves the
            // file unfinished.
            case videoClose:
                return new HelpItem(getLang(), "Zamknij nagrywacza", null, //$NON-NLS-1$
                        "Zamyka nagrywacza filmiku - po wywołaniu tej komendy filmik będzie gotowy.", //$NON-NLS-1$
                        new DataElementParameters[] {
                                new DataElementParameters("Zmienna nagrywacza filmiku", stringExpression(), //$NON-NLS-1$
                                        "Nazwa obiektu nagrywającego filmik"), }, //$NON-NLS-1$
                        null);
            // Starts recording a screen region, given as a top-left point or a full area, with a
            // named sound source. When the logical flag is on, the frame-processing subprocedure
            // runs once for every frame.
            case startRecordingVideo:
                return new HelpItem(getLang(), "Rozpocznij nagrywanie", null, //$NON-NLS-1$
                        "Rozpoczyna nagrywanie filmiku. Obiekt nagrywający powinien być zainicjowany.", //$NON-NLS-1$
                        new DataElementParameters[] {
                                new DataElementParameters("Zmienna nagrywacza filmiku", stringExpression(), //$NON-NLS-1$
                                        "Nazwa obiektu nagrywającego filmik"), //$NON-NLS-1$
                                new DataElementParameters("Obszar nagrywania", pointAreaExpression(), //$NON-NLS-1$
                                        "Lewy-górny róg lub cały obszar ekranu, który obszar nagrywany"), //$NON-NLS-1$
                                new DataElementParameters("Źródło dźwięku", stringExpression(), //$NON-NLS-1$
                                        "Nazwa źródła dźwięku. Możesz sprawdzić jakie źródła są dostępne lokalnie na Twoim komputerze"), //$NON-NLS-1$
                                new DataElementParameters("Uruchamiaj procesor obrazu", logicExpression(), //$NON-NLS-1$
                                        "Każda klatka może być dodatkowo obrabiana każdorazowo przy dodaniu do filmiku"), //$NON-NLS-1$
                        },
                        new DataElementSubprocedures[] { new DataElementSubprocedures("Przerabianie klatek", //$NON-NLS-1$
                                "Jeśli przerabianie klatek jest włączone, procedura zostanie uruchoiona dla każdej pojedynczej klatki. Może ona np. dorysowywać kursor lub dorabiać ramkę.") }); //$NON-NLS-1$
            // Stops capturing. Per its own text, videoClose is still needed before the file is
            // ready.
            case stopRecordingVideo:
                return new HelpItem(getLang(), "Zatrzymaj nagrywanie", null, //$NON-NLS-1$
                        "Zatrzymuje nagrywanie obrazu z monitora. Filmik po wywołaniu tej funkcji nie będzie jeszcze gotowy. Należy wywołać wcześniej obiekt zamykający (lub np. nagrać kolejny fragment ekranu).", //$NON-NLS-1$
                        new DataElementParameters[] {
                                new DataElementParameters("Zmienna nagrywacza filmu", stringExpression(), //$NON-NLS-1$
                                        "Nazwa obiektu nagrywającego filmik"), }, //$NON-NLS-1$
                        null);
            // Appends an image as a frame; it must match the frame size set by videoInit, and
            // sound is handled separately.
            case addFrameToVideo:
                return new HelpItem(getLang(), "Dodaj obrazki do filmiku", null, //$NON-NLS-1$
                        "Dodaje obrazki(pojedyncze klatki) do filmiku. Dźwięk (o ile obsługiwany) powinien być obsłużony osobno.", //$NON-NLS-1$
                        new DataElementParameters[] {
                                new DataElementParameters("Zmienna nagrywacza filmiku", stringExpression(), //$NON-NLS-1$
                                        "Nazwa obiektu nagrywającego filmik, do którego zostaną dodane obrazki"), //$NON-NLS-1$
                                new DataElementParameters("Obrazek", imageExpression(), //$NON-NLS-1$
                                        "Obrazek dodany do filmiku. Musi być rozmiaru obrazu ustawionego w filmiku"), }, //$NON-NLS-1$
                        null);
            // Draws the first image into an area of the third; the order is source image, target
            // area, target image.
            case drawImageOnImage:
                return new HelpItem(getLang(), "Rysuj obrazek na obrazku", null, //$NON-NLS-1$
                        "Rysuje obrazek na obrazku.", //$NON-NLS-1$
                        new DataElementParameters[] {
                                new DataElementParameters("Obraz do narysowania", imageExpression(), //$NON-NLS-1$
                                        "Obrazek który zostanie narysowany"), //$NON-NLS-1$
                                new DataElementParameters("Obszar", areaExpression(), //$NON-NLS-1$
                                        "Obszar obrazka docelowego, gdzie zostanie narysowany obrazek"), //$NON-NLS-1$
                                new DataElementParameters("Obraz", imageExpression(), //$NON-NLS-1$
                                        "Obrazek na którym zostanie narysowany drugi obrazek"), }, //$NON-NLS-1$
                        null);

            // Registers a named listener on a player's stop event. Its parameters are the name, a
            // run-once flag and the observed player, and its subprocedure runs on each stop.
            case addLorduiStopListener:
                return new HelpItem(getLang(), "Nowy nasłuchiwacz Lordui", null, //$NON-NLS-1$
                        "Tworzy nowego nasłuchiwacza zdarzeń Lordui. Nasłuchiwacz będzie uruchamiał wprowadzoną procedurę na zdarzenie zatrzymania wykonywania procedury Lordui.", //$NON-NLS-1$
                        new DataElementParameters[] { new DataElementParameters("Nazwa nasłuchiwacza", //$NON-NLS-1$
                                stringExpression(), "Nazwa nasłuchiwacza zdarzeń zatrzymania procedur"), //$NON-NLS-1$
                                new DataElementParameters("Uruchom tylko raz", logicExpression(), //$NON-NLS-1$
                                        "Czy zatrzymać nasłuchiwacz po pierwszym otrzymanym zdarzeniu zatrzymania procedur"), //$NON-NLS-1$
                                new DataElementParameters("Nazwa odtwarzacza", stringExpression(), //$NON-NLS-1$
                                        "Nazwa odtwarzacza, który ma być obserwowany pod kątem sygnału zatrzymania") }, //$NON-NLS-1$
                        new DataElementSubprocedures[] { new DataElementSubprocedures("Uruchamiana procedura", //$NON-NLS-1$
                                "Procedura uruchomiona przy każdym zdarzeniu zatrzymania procedury") }); //$NON-NLS-1$

            // Removes the stop listener with the given name.
            case removeLorduiStopListener:
                return new HelpItem(getLang(), "Usuń nasłuchiwacz Lordui", null, //$NON-NLS-1$
                        "Usuwa nasłuchiwacza operacji Lordui. Nasłuchiwacz nie będzie odtąd śledził zatrzymania procedur Lordui.", //$NON-NLS-1$
                        new DataElementParameters[] { new DataElementParameters("Nazwa nasłuchiwacza", //$NON-NLS-1$
                                stringExpression(), "Nasłuchiwacz do zatrzymania") }, //$NON-NLS-1$
                        null);

            // Reads one text message from a socket into a variable; the subprocedure runs if the
            // read time limit expires.
            case ReadFromSocket:
                return new HelpItem(getLang(), "Czytaj z gniazda", null, //$NON-NLS-1$
                        "Czytanie wiaodmości z gniazda (ang. Socket). Zostanie pobrana wiadomość (w formacie tekstowym) i zapisana pod podaną zmienną", //$NON-NLS-1$
                        new DataElementParameters[] { new DataElementParameters("Gniazdo (socket)", //$NON-NLS-1$
                                stringExpression(), "Połączenie, z którego zostanie przeczytana wiadomość"), //$NON-NLS-1$
                                new DataElementParameters("Zmienna docelowa", variableName(), //$NON-NLS-1$
                                        "Zmienna pod którą zostanie zapisana otrzymana wiadomość") }, //$NON-NLS-1$
                        new DataElementSubprocedures[] { new DataElementSubprocedures("Operacja na upłynięcie czasu", //$NON-NLS-1$
                                "Procedura uruchomiona po upływie limitu czasu przydzielonego na odczytanie wiadomości") }); //$NON-NLS-1$

            // Opens a socket for a host and port, with the port written as a string expression.
            // The connection is stored in the target variable, which the read, print and close
            // arms then take.
            case openSocket:
                return new HelpItem(getLang(), "Otwórz gniazdo", null, //$NON-NLS-1$
                        "Otwiera gniazdo (ang. Socket) to wykonywania operacji czytania i pisania.", //$NON-NLS-1$
                        new DataElementParameters[] { new DataElementParameters("Host", stringExpression(), //$NON-NLS-1$
                                "Host (IP lub nazwa sieciowa hosta)"), //$NON-NLS-1$
                                new DataElementParameters("Port", stringExpression(), //$NON-NLS-1$
                                        "Port połączenia"), //$NON-NLS-1$
                                new DataElementParameters("Zmienna docelowa", variableName(), //$NON-NLS-1$
                                        "Zmienna pod którą zostanie zapisane połączenie.") }, //$NON-NLS-1$
                        null);

            // Closes the named socket connection; per the text, the variable is no longer usable
            // afterwards.
            case closeSocket:
                return new HelpItem(getLang(), "Zamknij połączenie do gniazda", null, //$NON-NLS-1$
                        "Zamknięcie połączenia do gniazda (ang. Socket). Zmienna połączenia nie będzie odtąd już dostępna.", //$NON-NLS-1$
                        new DataElementParameters[] { new DataElementParameters("Gniazdo (socket)", //$NON-NLS-1$
                                stringExpression(), "Połączenie do zamknięcia") }, //$NON-NLS-1$
                        null);

            // Sends a message through the named socket; the text says a failed send throws an
            // exception.
            case printToSocket:
                return new HelpItem(getLang(), "Wyślij wiadomość na port", null, //$NON-NLS-1$
                        "Wysyła wiadomość na podany port odbiorcy. Jeśli wysłanie wiadomości się nie powiedzie, zostanie rzucony wyjątek.", //$NON-NLS-1$
                        new DataElementParameters[] { new DataElementParameters("Gniazdo (socket)", //$NON-NLS-1$
                                stringExpression(), "Nazwa połączenia, to którego będzie wysłana wiadomość."), //$NON-NLS-1$
                                new DataElementParameters("Wiadomość", stringExpression(), //$NON-NLS-1$
                                        "Wiadomość do wysłania") }, //$NON-NLS-1$
                        null);

            // Exception handling with one pattern for the exception class name and two
            // subprocedures: Body, whose exceptions are caught, and the handler run after a catch.
            case TryCatch:
                return new HelpItem(getLang(), "Try ... catch", null, "Przechwytywanie wyjątków", //$NON-NLS-1$ //$NON-NLS-2$
                        new DataElementParameters[] { new DataElementParameters("Wzór nazwy wyjątków", //$NON-NLS-1$
                                stringExpression(), "Nazwa klasy wyjątku do przechwycenia.") }, //$NON-NLS-1$
                        new DataElementSubprocedures[] {
                                new DataElementSubprocedures("Body", "Kod do uruchomienia, którego wyjątki zostaną przechwycone"), //$NON-NLS-1$ //$NON-NLS-2$
                                new DataElementSubprocedures("Obsługa wyjątków", "Kod uruchomiony po przechwyceniu wyjątku"), }); //$NON-NLS-1$ //$NON-NLS-2$

            // Writes text to a path; the logical flag chooses clearing the file first or appending
            // to its end.
            case writeToFile:
                return new HelpItem(getLang(), "Pisanie do pliku", null, "Zapisanie napisu do pliku", //$NON-NLS-1$ //$NON-NLS-2$
                        new DataElementParameters[] { new DataElementParameters("Napis do zapisania", //$NON-NLS-1$
                                stringExpression(), "Napis, który ma zostać zapisany do pliku."), //$NON-NLS-1$
                                new DataElementParameters("Ścieżka pliku", stringExpression(), "Ścieżka pliku."), //$NON-NLS-1$ //$NON-NLS-2$
                                new DataElementParameters("Czyść przed zapisem", logicExpression(), //$NON-NLS-1$
                                        "Czy plik ma zostać wyczyszczony przed wykonaniem zapisu (w przeciwnym przypadku napis zostanie doklejony na końcu)."), //$NON-NLS-1$
                        },
                        null);
            // Entry for a command the text marks as no longer supported, pointing to assignment
            // with String::matches(String). As in FindImage, the text is the third argument. The
            // casts on the three null arguments select the six-argument overload whose parameter
            // types match them.
            case validateText:
                return new HelpItem(getLang(), "Walidacja tekstu", "Element nie jest już wspierany. Zamiast niego użyj wyrażenia przypisania i funkcji String::matches(String)", (DataElementParameters[]) null, (DataElementSubprocedures[]) null, (String) null);
             // ----------------------------------------
             // _ _ _  WINDOW ELEMENTS _ _ _ _ _ _ _ _
             // ----------------------------------------

            case showWindow:
                // Shows a configured window; both arrays are null. The text describes its nested
                // column and row structure ending in buttons, text fields and progress bars.
                return new HelpItem(getLang(), "Pokaż okno", null, //$NON-NLS-1$
                        "Pokazanie skonfigurowanego okna użytkownikowi. Niektóre elementy mogą wykonywać określone akcje - przeważnie uruchamiać inne procedury. Aby dodać obiekty do okna, użyj przycisku '+'. Okno będzie zawierać kolumne, kktóre będzie zawierać wiersze, które będą zawierały kolumny,... Na końcu będą się znajdowały przyciski, pola tekstowe czy pasek postępu.", // $NON-NLS-1$
                        null, null);
            // Acts on a shown window through two independent logical flags: one accepts its values
            // into their variables, the other hides it.
            case hideAcceptWindow:
                return new HelpItem(getLang(), "Pokaż/ukryj okno", null, //$NON-NLS-1$
                        "Ukryj podane okno i/lub zaakceptuj podane w nim wartości.", //$NON-NLS-1$
                        new DataElementParameters[] { new DataElementParameters("Okno", objectExpression(), //$NON-NLS-1$
                                "Okno, które zostanie zamknięte"), //$NON-NLS-1$
                        new DataElementParameters("Akceptuj", logicExpression(), //$NON-NLS-1$
                                "Czy wartości podane w oknie mają zostać zaakceptowane (przypisane do wybranych zmiennyhc)"), //$NON-NLS-1$
                        new DataElementParameters("Ukryj", logicExpression(), "Czy okno ma być ukryte.") }, //$NON-NLS-1$ //$NON-NLS-2$
                        null);
            // Clicks a page element and returns without waiting for whatever the click triggers.
            case webClick:
                return new HelpItem(getLang(), "Kliknij element", null, //$NON-NLS-1$
                        "Kliknij element strony. Jakikolwiek jest efekt kliknięcia, ta akcja nie będzie czekała na jego zakończenie. Kolejna akcja zostanie wykonana natychmiast po niej", // $NON-NLS-1$
                        new DataElementParameters[] { new DataElementParameters("Element strony", //$NON-NLS-1$
                                webElement(), "Element strony do kliknięcia") }, //$NON-NLS-1$
                        null);
            // Closes the browser tab currently tied to the driver.
            case webCloseTab:
                return new HelpItem(getLang(), "Zamknij zakładkę", null, //$NON-NLS-1$
                        "Zamyka aktualnie powiązaną ze sterownikiem zakładkę przeglądarki", // $NON-NLS-1$
                        new DataElementParameters[] { new DataElementParameters("Sterownik", //$NON-NLS-1$
                                webDriverExpression(), "Sterownik - właściciel zakładki do zamknięcia") }, //$NON-NLS-1$
                        null);
            // Disconnects the driver and closes the browser.
            case webDisconnect:
                return new HelpItem(getLang(), "Zamknij", null, //$NON-NLS-1$
                        "Rozłącz i zamknij przeglądarkę.", //$NON-NLS-1$
                        new DataElementParameters[] { new DataElementParameters("Sterownik", //$NON-NLS-1$
                                webDriverExpression(), "Sterownik przeglądarki do zamknięcia") }, //$NON-NLS-1$
                        null);
            // Starts an automated browser and stores the driver handle that every other web arm
            // takes first. Its parameters are the browser choice, the target variable and the
            // driver file path.
            case webInit:
                return new HelpItem(getLang(), "Rozpocznij pracę z przeglądarką", //$NON-NLS-1$
                        null,
                        "Otwiera nową przeglądarkę w trybie automatycznym. Zachowa wskaźnik do sterownika - wskaźnik ten jest wymagany, by wykonać automatycznie jakikolwiek inny krok w przeglądarce. Lordui używa Selenium do automatyzacji akcji w przeglądarce. Przed pierwszym uruchomieniem prawdopodobnie wymagane będzie pobranie sterownika wybranej przeglądarki \"https://www.seleniumhq.org/download/\"", // $NON-NLS-1$
                        new DataElementParameters[] { new DataElementParameters("Przeglądarka", options(), //$NON-NLS-1$
                                "Wybrana przeglądarka"), //$NON-NLS-1$
                                new DataElementParameters("Zmienna docelowa", variableName(), // $NON-NLS-1$
                                        "Nazwa zmiennej, do przechowywania wskaźnika sterownika przeglądarki"), // $NON-NLS-1$
                                new DataElementParameters("Plik sterownika", stringExpression(), // $NON-NLS-1$
                                        "Ścieżka do pliku sterownika (zobacz \"https://www.seleniumhq.org/download/\")"), },
                        null);
            // Navigates the driver to a URL, which per the text must include the http or https
            // prefix.
            case webNavigate:
                return new HelpItem(getLang(), "Otwórz strony", null, //$NON-NLS-1$
                        "Przejdź do do strony o podanym adresie url.", //$NON-NLS-1$
                        new DataElementParameters[] {
                                new DataElementParameters("Sterownik", webDriverExpression(), //$NON-NLS-1$
                                        "Sterownik strony do otwarcia strony"), //$NON-NLS-1$
                                new DataElementParameters("Url", stringExpression(), // $NON-NLS-1$
                                        "Adres URL strony, również z protokołem - pamiętaj o dodanie przedrostku http lub https") //$NON-NLS-1$
                        },
                        null);
            // Opens a new tab and makes it active for later web commands.
            case webNewTab:
                return new HelpItem(getLang(), "Nowa zakładka", null, //$NON-NLS-1$
                        "Otwiera nową zakładkę i aktywuje ją.", //$NON-NLS-1$
                        new DataElementParameters[] { new DataElementParameters("Sterownik", webDriverExpression(), // $NON-NLS-1$
                                "Sterownik przeglądarki do otwarcia nowej zakładki") }, //$NON-NLS-1$
                        null);
            // Runs script in the driver's current tab. The array parameter reaches the script as
            // arguments[index], and a returned value is stored only when the script returns one
            // and the target variable is filled in.
            case webJavascript:
                return new HelpItem(getLang(), "Uruchom Javascript", null, //$NON-NLS-1$
                        "Uruchom kod Javascript w zakładce wskaźnika sterownika (czyli zakładce otwartej domyślnie lub ostatnio otwartej przez kod).", // $NON-NLS-1$
                        new DataElementParameters[] {
                                new DataElementParameters("Sterownik", webDriverExpression(), // $NON-NLS-1$
                                        "Sterownik przeglądarki, w której będzie uruchomiony kod"),
                                new DataElementParameters("Javascript", stringExpression(), // $NON-NLS-1$
                                        "Kod Javascript do uruchomienia - pamiętaj o wycofaniu (ang. escape) podwójnych cudzysłowiów oraz ukośników wstecznych (ang. backslash)"),
                                new DataElementParameters("Argumenty", arrayExpression(), // $NON-NLS-1$
                                        "Argumenty Javascript-u. W kodzie możesz używać ich poprzez zmienną arguments[index]"),
                                new DataElementParameters("Zmienna docelowa", variableName(), // $NON-NLS-1$
                                        "Jeśli zostanie wywołana komenda return, zwrócona wartość zostanie zachowana w podanej zmiennej. Pozostaw puste, by nie zachowywać zmiennej (również gdy nie komenda return nie zostanie wykonana)") }, // $NON-NLS-1$
                        null);
            // Types text into the browser tied to the driver.
            case webSendKeys:
                return new HelpItem(getLang(), "Wpisz tekst", null, //$NON-NLS-1$
                        "Wpisz podany tekst w aktualnie powiązanej przeglądarce", //$NON-NLS-1$
                        new DataElementParameters[] {
                                new DataElementParameters("Sterownik", webDriverExpression(), //$NON-NLS-1$
                                        "Sterownik przeglądarki, gdzie zostanie wpisany tekst"),
                                new DataElementParameters("Tekst", stringExpression(), // $NON-NLS-1$
                                        "Tekst do wpisania") },
                        null);
            // Submits the page's form through the driver.
            case webSubmit:
                return new HelpItem(getLang(), "Zatwierdź", null, //$NON-NLS-1$
                        "Zatwierdź formularz na stronie", //$NON-NLS-1$
                        new DataElementParameters[] { new DataElementParameters("Sterownik", //$NON-NLS-1$
                                webDriverExpression(), "Sterownik przeglądarki do zatwierdzenia formularza") }, //$NON-NLS-1$
                        null);
            // Switches the driver to the tab with the given number.
            case webSwitchTab:
                return new HelpItem(getLang(), "Przełącz zakładkę", null, //$NON-NLS-1$
                        "Przełącz zakładkę przeglądarki", //$NON-NLS-1$
                        new DataElementParameters[] { new DataElementParameters("Sterownik", //$NON-NLS-1$
                                webDriverExpression(), "Sterownik/Przeglądarka w którym zostanie przełączona zakładka"), //$NON-NLS-1$
                                new DataElementParameters("Numer zakładki", integerExpression(), // $NON-NLS-1$
                                        "Numer zakładki do aktywowania") }, //$NON-NLS-1$
                        null);

            // Edits a named element of a shown window. The description is assembled on each call
            // from LangSupportEditor.showWindow() and guiObjectReferenceExpression(). The
            // attribute list comes from SetWindowPropertyDataElement.getActionsForClass for
            // buttons, progress bars and text fields, so it follows those methods rather than
            // being fixed here.
            case setWindowProperty:
                return new HelpItem(getLang(), "Edycja pokazanego okna", null, //$NON-NLS-1$
                        "Zmień wygląd pokazanego okna. Edytuj Pasek postępu, guzik lub pole tekstowe. Aby skorzystać z tej funkcjonalności, podczas tworzenia okna (patrz: " //$NON-NLS-1$
                                + LangSupportEditor.showWindow() + ") przy tworzeniu obiektu trzeba nadać mu nazwę. Następnie można z niego korzystać do pobierania oraz ustawiania jego atrybutów. Aby pobrać aktualną wartość obiektu, należy w dowolnym wyrażeniu wpisać <" //$NON-NLS-1$
                                + guiObjectReferenceExpression() + ">.get(<atrybut obiektu>).", //$NON-NLS-1$
                        new DataElementParameters[] {
                                new DataElementParameters("Referencja do elementu graficznego", //$NON-NLS-1$
                                        guiObjectReferenceExpression(), "element, który ma zostać zmieniony"), //$NON-NLS-1$
                                new DataElementParameters("Atrybut obiektu", stringExpression(), //$NON-NLS-1$
                                        "Do wyboru są: Guzik: " + SetWindowPropertyDataElement.getActionsForClass(JButton.class) //$NON-NLS-1$
                                                + "; Pasek postępu: " //$NON-NLS-1$
                                                + SetWindowPropertyDataElement.getActionsForClass(JProgressBar.class)
                                                + "; Pole tekstowe: " //$NON-NLS-1$
                                                + SetWindowPropertyDataElement.getActionsForClass(GenericTextField.class)),
                                new DataElementParameters("Wartość do przypisania", expression(), //$NON-NLS-1$
                                        "wartość do przypisania do atrybutu obiektu (zależnie od atrybutu to może być napis, liczba, data, kolor, ...)"), //$NON-NLS-1$
                        },
                        null);
            // Reads a text file into a variable; per the text, the path may be absolute or
            // relative to the currently open file.
            case readTextFile:
                return new HelpItem(getLang(), "Wczytaj plik tekstowy", null, //$NON-NLS-1$
                        "Wczytaj zawartość pliku tekstowego do zmiennej programu", //$NON-NLS-1$
                        new DataElementParameters[] { new DataElementParameters("Ścieżka pliku", stringExpression(), //$NON-NLS-1$
                                "ścieżka pliku - może być względna (aktualnie otwartego pliku) lub bezwzględne"), //$NON-NLS-1$
                                new DataElementParameters("Nazwa zmiennej", variableName(), //$NON-NLS-1$
                                        "tutaj zostanie zachowana zawartość pliku") }, // $NON-NLS-1$
                        null);

                // ----------------------------------------
                // _ _ _ _ _ _ O__ T__H__ E __R _ _ _ _ _ _
                // ----------------------------------------

            default:
                // Every command type without an arm above gets null, including any new
                // DataElementType value until an arm is written for it.
                return null;
            }
        } else {
            // Negative ids are plain integers rather than enum values, so they are matched
            // directly.
            switch (itemID) {
            // Shortcut entry for clicking an image, described as a wrapper around image search: a
            // click at the centre on success and a stop of all procedures on failure. It has no
            // parameters or subprocedures of its own.
            case -1:
                return new HelpItem(getLang(), "Kliknięcie obrazka", null, //$NON-NLS-1$
                        "To jest skrót do operacji wyszukiwania obrazka na ekranie. Podczas tworzenia tego elementu programista zostanie poproszony o zaznaczenie na ekranie obrazka do wyszukania oraz podania jego nazwy. Obrazek zostanie zapisany jako wzorzec do wyszukania na ekranie. Jeśli będzie zaznaczona opcja ,,Dodaj komunikat błedu gdy obrazek nie zostanie znaleziony'', do podprocedury ,,notFound'' zostanie wstawiona dodatkowo komenda pokazywania informacji o błędzie. Domyślnie gdy obrazek zostanie znaleziony, zostanie wykonane kliknięcie w centralnym jego punkcie, zaś gdy nie zostanie znalezione, zostanie zatrzymane wykonywanie wszystkich procedur.", //$NON-NLS-1$
                        null, null);
            // Any other negative id has no entry.
            default:
                return null;
            }
        }
    }

    /**
     * Returns the heading, and where there is one the explanatory paragraph, for a command group
     * in the editor's menu. Ids 0 to 22 except 11 have entries; every other id gives null.
     */
    @Override
    public MenuItemHelp getMenuItem(int menuID) {
        switch (menuID) {
        case 0:
            return new MenuItemHelp("Urządzenia wejścia (operacje myszy i klawiatury)"); //$NON-NLS-1$
        case 1:
            return new MenuItemHelp("Dźwięk"); //$NON-NLS-1$
        case 2:
            // The two-argument form adds a paragraph under the heading. Cases 0 and 1 use the
            // one-argument form, and cases 3 and 7 pass null, so those four have a heading only.
            return new MenuItemHelp("Komenda SO", //$NON-NLS-1$
                    "Wywołania komend systemu operacyjnego tj. kopiowanie pliku"); //$NON-NLS-1$
        case 3:
            return new MenuItemHelp("Strzałki", null); //$NON-NLS-1$
        case 4:
            // Blockade group. The text explains that the blockade is a transparent full-screen
            // window that Escape removes; {\it Escape} is LaTeX italics.
            return new MenuItemHelp("Kliknięcie użytkownika", //$NON-NLS-1$
                    "Blokada ekranu realizowana jest przy pomocy przezroczystego okna, które wyświetlone zostanie na całym ekranie. Blokadę tą można wyłączyć w dowolnym momencie naciskająć {\\it Escape}, o czym wyświetlana jest odpowiednia informacja."); //$NON-NLS-1$
        case 5:
            // Tray icon group, whose paragraph introduces the icon operations listed under it.
            return new MenuItemHelp("Ikonki paska start", //$NON-NLS-1$
                    "Ikonki pasku start (tzw. Tray Icons) to ikonki na pasku start, położone obok zegarka. LordUI umożliwia pokazanie własnych ikonek oraz powiadomień ikonek. Dostępne są następujące operacje na ikonkach paska start."); //$NON-NLS-1$
        case 6:
            return new MenuItemHelp("GUI", //$NON-NLS-1$
                    "GUI (ang. Graphical User Interface - graficzny interfejs użytkownika). Wszystkie operacje użytkownika tj. operacje na oknach, wyskakujących komunikatach, ikonkach itp."); //$NON-NLS-1$
        case 7:
            return new MenuItemHelp("Obsługa obrazu", null);
        case 8:
            // Group of commands that control how procedures are played back.
            return new MenuItemHelp("Lordui meta-elementy", //$NON-NLS-1$
                    "Za pomocą meta-poleceń można kontrolować odtwarzanie procedur lordui."); //$NON-NLS-1$
        case 9:
            return new MenuItemHelp("Polecenia standardowe", //$NON-NLS-1$
                    "Klasyczne polecenia języka programowania takie jak warunek ,,if'', pentle, przypisanie zmiennej czy spanie."); //$NON-NLS-1$
        case 10:
            return new MenuItemHelp("Skróty", //$NON-NLS-1$
                    "Skróty to elementy, które mogą zostać zbudowane z pozostałych elementów, jednak ze względu na częste zastosowanie zostały przygotowane jako szablony."); //$NON-NLS-1$
        // There is no case 11, so that id falls to default and yields null.
        case 12:
            return new MenuItemHelp("Rozszerzenia", //$NON-NLS-1$
                    "Do Lordui można implementować własne komendy. Dzięki temu Lordui może m.in. zostać użyte jako biblioteka przy programie zewnętrznym."); //$NON-NLS-1$
        case 13:
            return new MenuItemHelp("Rysowanie", // $NON-NLS-1$
                    "Poniższe komendy służą do rysowania prostych kształtów na obrazkach"); //$NON-NLS-1$
        case 14:
            return new MenuItemHelp("Baza danych", // $NON-NLS-1$
                    "Za pomocą połączeń bazodanowych można połączyć się z bazą danych oraz wykonywać na niej operacje. Aby skorzystać z tej funkcjonalności należy dodać do bibliotek sterowniki Java określonej bazy."); //$NON-NLS-1$
        case 15:
            return new MenuItemHelp("Wsparcie obiektów Java", // $NON-NLS-1$
                    "Dzięki wsparciu obiektów Java można lepiej kontrolować aplikacje Java. Wymagane jest jednak załączenie Lordui jako biblioteki aplikacji (lub przeciwnie - aplikacji jako biblioteki Lordui).");
        case 16:
            return new MenuItemHelp("Tworzenie obiektów lordui", // $NON-NLS-1$
                    "Zestaw elementów pozwalających dynamicznie modyfikować procedury Lordui. Twórz obiekty za pomocą ich definicji XML (Definicje obiektów w formie XML możesz zobaczyć eksportując projekt w fomacie XML lub kopiując poszczególne elementy do schowka systemowego i wklejając do notatnika)"); //$NON-NLS-1$
        case 17:
            return new MenuItemHelp("Integracja", // $NON-NLS-1$
                    "Zestawa narzędzi do komunikowania się z systemem operacyjnym/bazami danych/serwerami/aplikacjami/..."); //$NON-NLS-1$
        case 18:
            // The headings for ids 18, 19 and 21 come from LangSupportEditor methods instead of
            // literals, so their wording is whatever those methods return.
            return new MenuItemHelp(LangSupportEditor.SOUND_AND_VIDEO(), "Narzędzia do nagrywania filmików i dźwięku"); //$NON-NLS-1$
        case 19:
            return new MenuItemHelp(LangSupportEditor.SOCKET(), "Operacje na gniazdach (ang. Socket)"); //$NON-NLS-1$
        case 20:
            return new MenuItemHelp("Okno", //$NON-NLS-1$
                    "Zbuduj i pokaż użytkownikowi własne okno"); //$NON-NLS-1$
        case 21:
            return new MenuItemHelp(LangSupportEditor.VIDEO(), "Narzędzia do nagrywania filmików"); //$NON-NLS-1$
        case 22:
            return new MenuItemHelp("Przeglądarka", //$NON-NLS-1$
                    "Automatyzuj przeglądarkę za pomocą Selenium"); //$NON-NLS-1$
        // Unknown menu ids give no help entry.
        default:
            return null;
        }
    }
}
