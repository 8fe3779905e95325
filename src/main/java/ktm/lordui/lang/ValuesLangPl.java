/*
 * Supplies Polish help texts for the scripting language's objects, functions, fields and function
 * arguments. The constructor registers ObjectDescription entries for named object functions, and
 * some later lookups match a call against them by name and argument count. Most other lookups
 * switch on a definition's action ID and return fixed text, or null when that ID or argument index
 * has none. Where the text comes from modules, the modules passed to the constructor are asked in
 * order, and only those that are ModuleGUIDefinition instances are used. Each lookup passes along
 * the language code returned by getLang.
 */
package ktm.lordui.lang;

import javax.swing.JButton;
import javax.swing.JProgressBar;

import ktm.lordui.data.dataElement.window.WindowObjectPropertyGetter;
import ktm.lordui.data.dataElement.window.genericWindow.GenericTextField;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.grammatica.LorduiFieldDefinition;
import ktm.lordui.grammatica.LorduiFunctionDefinition;
import ktm.lordui.grammatica.LorduiObjectFunctionDefinition;
import ktm.lordui.gui.mainWindow.MainPanel;
import ktm.lordui.gui.module.abstracts.ModuleGUIDefinition;
import ktm.lordui.lang.dataElementsHelp.DataElementsHelpPL;
import ktm.lordui.module.AbstractModule;

/**
 * Polskie opisy obiektów i funkcji, częściowo w postaci instancji klasy
 * <code>ObjectDescription</code>.
 */
public class ValuesLangPl extends ValuesLang {
   /**
    * Hands the modules to the base class before anything else, because the module lookups below
    * read them back through getModules. It then registers one description per named object
    * function, with one argument text for each expected argument.
    */
   public ValuesLangPl (AbstractModule modules[]){
      super(modules);

      // The length of the argument array matters. getObjectFunctionDescription matches a call for
      // IDs 18 and 19 only when this length equals the call's argument count, so this entry
      // answers only a mergeValues call with one argument.
      declareNewObject(new ObjectDescription("mergeValues", null, "Skleja wartości tablicy rzutując je jako napis oraz przedzielając podanym wzorcem.",
              new String[]{"Wzorzec do sklejenia elementów tablicy"}));

      // Two argument texts are listed, so a getColor call with two arguments finds this entry. A
      // getColor call with one argument finds no match.
      declareNewObject(new ObjectDescription("getColor", null, "Zwraca kolor określonego pixela na obrazku.",
              new String[]{"Współrzędna poprzeczna", "Współrzędna pionowa"}));

      declareNewObject(new ObjectDescription("subImage", null, "Zwraca wycinek oryginalnego obrazka. Wycinek obrazka będzie dzielił dane z oryginalnym obrazkiem - edycja któregokolwiek z nich będzie widoczna także na tym drugim",
              new String[]{"Obszar wycinka względem oryginału"}));
      // No-argument entries such as copy need an empty array, not null. The matching loops skip
      // entries whose argument array is null, while a length of 0 matches a call with zero
      // arguments.
      declareNewObject(new ObjectDescription("copy", null, "Tworzy kopię obrazka", new String[]{}));

      declareNewObject(new ObjectDescription("matches", null, "Zweryfikuj napis poprzez wyrażenie regularne. Zwraca 'true' gdy napis spełnia wyrażenie regularne.",
              new String[]{"Wyrażenie regularne do weryfikacji napisu"}));
      declareNewObject(new ObjectDescription("toLowerCase", null, "Tworzy kopię napisu zapisaną małymi literami.", new String[]{}));
      declareNewObject(new ObjectDescription("toUpperCase", null, "Tworzy kopię napisu zapisaną wielkimi literami.", new String[]{}));
      declareNewObject(new ObjectDescription("toInt", null, "Parsowanie napisu i zwraca jego wartość w formacie liczby.", new String[]{}));

      declareNewObject(new ObjectDescription("getWebElement", null, "Pobiera tablicę obiektów strony wskazanych przez adres XPath. Jeśli żaden, zostanie zwrócony wyjątek.", new String[]{"Adres XPath obiektów. Np. jeśli chcesz pobrać obiekt poprzez ID, użyj: //*[@id = 'id obiektu']. Aby pobrać obiekt span pod div-em o atrybucie name asdf użyj //div[@name = 'asdf']/span"}));
      declareNewObject(new ObjectDescription("getAttribute", null, "Pobiera atrybut obiektu strony (np. name, id, innerHTML, ...)", new String[]{"Nazwa atrybutu do pobrania"}));
      declareNewObject(new ObjectDescription("getText", null, "Pobiera tekst wybranego obiektu", new String[]{}));
      declareNewObject(new ObjectDescription("isDisplayed", null, "Zwraca informację czy wybrany obiekt jest wyświetlany", new String[]{}));
      declareNewObject(new ObjectDescription("getFocusedWebElement", null, "Aktualnie zaznaczony obiekt (właściciel zaznaczenia - to nie jest to samo, co najechanie kursorem myszy)", new String[]{}));

      declareNewObject(new ObjectDescription("getValue", null, "Zwraca wartość obiektu okienka (napis na guziku lub polu tekstowym lub liczbę 0-100 w przypadku pasku postępu", new String[]{}));
      // Both texts for get are built once, here in the constructor. They join the action names
      // from LangSupportEditor with the property lists that WindowObjectPropertyGetter reports for
      // JButton, GenericTextField and JProgressBar, and the resulting strings then stay fixed for
      // this instance.
      declareNewObject(new ObjectDescription("get", null, "Pobiera atrybut obiektu graficznego pokazanego okienka (zobacz także "+LangSupportEditor.showWindow()+" w palecie akcji, by pokazać okno użytkownikowi). Atrybut może być ustawiony poprzez akcję "+LangSupportEditor.setWindowProperty(),
              new String[]{"Atrybut obiektu graficznego do ustawienia. Dla przycisku: "+WindowObjectPropertyGetter.getActionsForClass(JButton.class)+"; dla pola tekstowego: "+WindowObjectPropertyGetter.getActionsForClass(GenericTextField.class)+"; dla paska postępu: "+WindowObjectPropertyGetter.getActionsForClass(JProgressBar.class)}));

   }

   /** Zwraca dwuliterowy kod języka. */
   public String getLang (){
      // Every module lookup in this class passes this code, so a ModuleGUIDefinition receives the
      // language in which its text is requested.
      return "pl";
   }

   /** Znajduje i zwraca opis danej funkcji, pytając kolejne moduły z definicją GUI. */
   public ObjectDescription getFunctionDescription (LorduiFunctionDefinition field){
      // Modules are asked in array order, and the first non-null answer wins, so an earlier module
      // shadows a later one for the same function. Modules that are not ModuleGUIDefinition are
      // skipped. An empty module array, or no module answering, yields null.
      for (int i = 0; i < getModules().length; i++)
         if (getModules()[i] instanceof ModuleGUIDefinition){
            ModuleGUIDefinition def = (ModuleGUIDefinition)getModules()[i];
            ObjectDescription desc = def.getFunctionDescription(field, getLang(), true);

            if (desc != null)
               return desc;
         }

      return null;
   }

   /** Zwraca opis wybranej funkcji statycznej lub null, jeśli opis nie istnieje. */
   public String getStaticFunctionDescription (LorduiFieldDefinition field){
      // Each known action ID maps to one fixed Polish text. IDs 1 to 28 are listed, 29 is absent
      // and falls to the default null, and 30 is resolved by the modules.
      switch (field.getActionID()){
         case 1:
            return "Współrzędny aktywnego okna (pozycja i rozmiar). Pozycja podana jest relatywnie do górnego lewego rogu głównego monitora.";
         case 2:
            return "Pozycja kursora myszki względem górnego lewego rogu głównego monitora";
         case 3:
            return "Zwraca wartość zmiennej o zadanej nazwei (to jest dynamiczna alternatywa dla odwołania się do zmiennej po nazwie)";
         case 4:
            return "Tytuł aktywnego okna";
         case 5:
            return "Rysuje text na obrazku. Tło pozostaje przezroczyste";
         case 6:
            return "Tworzy nowy obiekt obrazka";
         case 7:
            return "Rozmiar całego obrazu (uwzględniając wszystkie wszystkie monitory i ich wzajemne położenie)";
         case 8:
            return "Stała zawierająca pogrubiony styl czcionki";
         case 9:
            return "Oblicza obszar na którym podane obrazki się różnią";
         case 10:
            return "Obszar całego obrazu uwzględniając wszystkie monitory. Współrzędne oznaczają lewy górny róg głównego monitora";
         case 11:
            return "Nowy obiekt zawierający część wspólną dwóch obszarów";
         case 12:
            return "Zdejmuje pierwszy element tablicy przesuwając wszystkie kolejne elementy o jeden w lewo. Zwracany jest zdjęty element.";
         case 13:
            return "Zdejmuje i zwraca ostatni element tablicy.";
         case 14:
            return "Zdejmuje i zwraca podany element tablicy. Kolejne elementy są przesunięte o jeden w lewo.";

         case 15:
            return "Zwraca wartość zapisaną w schowku systemowym: obrazek, liczbę, wartość logiczną lub napis";
         case 16:
            return "Wczytuje obrazek z podanego pliku lub adresu URL";
         case 17:
            return "Tworzy nowy obiekt koloru";
         case 18:
            return "Oblicza obszar podanego koloru - znajduje najdalej wysunięte pixele do góry, w dół, w prawo i lewo, połączone z wybranym pixelem";
         case 19:
            return "Zwraca kolor tła obrazka (kolor, którego jest najwięcej pixeli)";
         case 20:
            return "Wskaźnik do aktywnego okna";
         case 21:
            return "Wskaźnik do aktywnego okna Java lub Null, jeśli nie ma takiego okna";
         case 22:
            return "Wywołuje statyczną funkcję na podanej klasie. Zwraca zwróconą wartość lub null gry funkcja zwraca void";
         case 23:
            return "Wywołuje funkcję na podanym obiekcie. Zwraca zwróconą wartość lub null gdy funkcja zwraca void";
         case 24:
            return "Prawda, gdy istnieje zmienna o podanej nazwie";
         case 25:
            return "Wykonuje zdjęcie obrazu (tzw. screenshot)";
         case 26:
            return "Zwraca wskaźnik do jednego z okien (dowolnej aplikacji), którego tytuł rozpoczyna się od podanego napisu";
         case 27:
            return "Wartość zmiennej systemowej. Patrz wywołanie Java System.getProperty(String)";
         case 28:
            return "Zwraca true dla obiektów typu image image";
         // ID 30 covers functions supplied by modules. It runs the same first-answer-wins search
         // as getFunctionDescription but returns only the description text, or null when no module
         // answers.
         case 30:
            // funkcje zdefiniowane przez moduły
            for (int i = 0; i < getModules().length; i++)
               if (getModules()[i] instanceof ModuleGUIDefinition){
                  ModuleGUIDefinition def = (ModuleGUIDefinition)getModules()[i];
                  ObjectDescription desc = def.getFunctionDescription(field, getLang(), true);

                  if (desc != null)
                     return desc.getDescription();
               }
            return null;
         default:
            return null;
      }
   }

   /** Zwraca opis wybranego pola lub null, jeśli opis nie istnieje. */
   protected String getFieldDescription (LorduiFieldDefinition field){
      // IDs 1 to 4 give position and size in pixels, and 5 to 7 give the RGB components in the
      // range 0 to 255. Any other ID, including 0 or a negative value, gives null.
      switch (field.getActionID()){
         case 1:
            return "pozycja X obiektu w pixelach";
         case 2:
            return "pozycja y obiektu w pixelach";
         case 3:
            return "szerokość obiektu w pixelach";
         case 4:
            return "wysokość obiektu w pixelach";
         case 5:
            return "wartość czerwonej składowej koloru RGB (0-255)";
         case 6:
            return "wartość zielonej składowej koloru RGB (0-255)";
         case 7:
            return "wartość niebieskiej składowej koloru RGB (0-255)";
         default:
            return null;
      }
   }

   /** Zwraca opis wybranej funkcji obiektu lub null, jeśli opis nie istnieje. */
   public String getObjectFunctionDescription (LorduiObjectFunctionDefinition field){
      // Most IDs return fixed text. ID 13 depends on the return type, and IDs 18 and 19 are looked
      // up among the descriptions registered in the constructor. Every other ID ends with null.
      switch (field.getActionID()){
         case 1:{
            return "Zwraca obiekt znajdujący się pod podanym indeksem w tablicy";
         }
         case 2:{
            return "Wstawia obiekt do tablicy. Zwraca nową tablicę (nowa i stara tablica mogą lecz nie muszą być tymi samymi obiektami)";
         }
         case 3:{
            return "Rozmiar tablicy";
         }
         case 4:{
            return "Zwraca przycięty na początku i końcu napis - bez spacji, tabulatorów, znaków nowej linii";
         }
         case 5:{
            return "Zwraca nowy napis - podmienia podany ciąg znaków";
         }
         case 6:{
            return "Zwraca punkt (pozycję) zapisany w pozycjonowanym obrazku";
         }
         case 7:{
            return "Rozrywa napis według podanego ciągu znaków i zwraca poszczególne składowe w tablicy - zobacz funkcję Java'ową String:split dla bardziej szczegółowego opisu";
         }
         case 8:{
            return "Dostawia obiekt na koniec tablicy. Zwraca nową tablicę";
         }
         case 9:{
            return "Dostawia obiekt na początek tablicy. Pozostałe obiekty zostają przesunięte o jedną pozycję w prawo. Zwraca nową tablicę";
         }
         case 10:{
            return "Dostawia obiekt do tablicy. Obiekty od podanego indeksu wzwyć są przesunięte o jedną pozycję w prawo. Zwraca nową tablicę";
         }

         case 11:{
            return "Zwraca punkt zapisany w podanym obiekcie";
         }
         case 12:{
            return "Zwraca obszar zapisany w danym pozycjonowanym obrazku";
         }
         case 13:{
            // The same ID serves two receivers. A call returning Image gets the plain subimage
            // text, a call returning PositionedImage gets the text about summed coordinates, and
            // any other return type gets null.
            if (field.getReturnType() == ObjectType.Image)
              return "Podobrazek danego obrazka";
            else if (field.getReturnType() == ObjectType.PositionedImage)
               return "Pozycjonowany obrazek danego pozycjonowanego obrazka. Zwracana pozycja to suma współrzędnych w głównym obrazku oraz podanych współrzędnych";
            return null;
         }
         case 14:
            return "Pozycja (punkt - współrzędne lewego-górnego rogu) okna względem ekranu";
         case 15:
            return "Pozycja (punkt) - centralnego pixela okna względem lewego-górnego rogu ekranu.";
         case 16:{
            return "Zwraca obiekt interface'u użytkownika, będący podobiektem podanego komponentu i zwracający odpowiednią wartość podanej funkcji";
         }
         case 17:{
            return "Zwraca wartość logiczną - prawdę, gdy z podanego gniazda (ang. Socket) można czytać dane (jeśli są jakieś komunikaty do przeczytania)";
         }
         case 18:
         case 19:{
            // opis zadeklarowanego obiektu o tej samej nazwie i liczbie argumentów
            for (int i = 0; i < getObjectDescriptions().size(); i++)
               if (field.getName().equals(getObjectDescriptions().get(i).getObjectName()) &&
                   getObjectDescriptions().get(i).getArgumentDescriptions() != null &&
                   getObjectDescriptions().get(i).getArgumentDescriptions().length == field.getArgumentCount())
                  return getObjectDescriptions().get(i).getDescription();
            // With no matching entry, control leaves the switch and the method returns null.
            break;
         }

         default:
            break;
      }
      return null;
   }

   /** Zwraca opis podanego argumentu funkcji statycznej. */
   public String getStaticFunctionDescription (LorduiFunctionDefinition function, int argument){
      // Returns the text for one argument of a static function, chosen first by action ID and then
      // by the zero-based argument index. IDs or indexes without a text give null.
      switch (function.getActionID()){
         // IDs 3, 12 and 13 never check the index, so every argument position receives the same
         // text.
         case 3:{
            return "indeks obiektu w tablicy (licząć od zera)";
         }
         case 5:{
            switch (argument){
               case 0:
                  return "Text do narysowania";
               case 1:
                  return "Nazwa czcionki (nazwa całej rodziny czcionki, Z rozróżnieniem wielkości liter)";
               case 2:
                  return "Rozmiar czcionki";
               case 3:
                  return "Styl czcionki - dla domyślnego stylu wpisz 0, dla pogrubionego użyj funkcji BOLD()";
               case 4:
                  return "Kolor czcionki w formacie HTML-owym np.: FFFFFF";
               default:
                  return null;
            }
         }
         case 6:{
            switch (argument){
               case 0:
                  return "Szerokość obrazka";
               case 1:
                  return "Wysokość obrazka";
               default:
                  return null;
            }
         }
         case 9:{
            switch (argument){
               case 0:
                  return "Pierwszy z obrazków do porównania";
               case 1:
                  return "Drugi z obrazków do porównania";
               default:
                  return null;
            }
         }
         case 11:{
            switch (argument){
               case 0:
                  return "Pierwszy obszar do przecięcia";
               case 1:
                  return "Drugi obszar do przecięcia";
               default:
                  return null;
            }
         }
         case 12:{
            return "Nazwa zmiennej tablicy";
         }
         case 13:{
            return "Nazwa zmiennej tablicy";
         }
         case 14:{
            switch (argument){
               case 0:
                  return "Nazwa zmiennej tablicy";
               case 1:
                  return "Indeks elementu do zdjęcia";
               default:
                  return null;
            }
         }
         case 16:{
            switch (argument){
               case 0:
                  return "Adres URL lub ścieżka pliku (względna lub pełna) pliku z obrazkiem";
               default:
                  return null;
            }
         }
         case 17:{
            // The colour function has two forms, told apart by the number of argument names. With
            // exactly one name, index 0 is a single HTML-style colour. With any other count,
            // indexes 0, 1 and 2 are the red, green and blue components, and higher indexes give
            // null.
            if (function.getArgumentNames().length == 1)
            switch (argument){
               case 0:
                  return "Kolor w formacie HTML (np. 0xFFFFFF)";
               default:
                  return null;
            }
            else switch (argument){
               case 0:
                  return "Czerwona wartość składowa koloru (0-255)";
               case 1:
                  return "Zielona  wartość składowa koloru (0-255)";
               case 2:
                  return "Niebieska wartość składowa koloru (0-255)";
               default:
                  return null;
            }
         }
         case 18:{
            switch (argument){
               case 0:
                  return "Obrazek na którym ma zostać znaleziony obszar";
               case 1:
                  return "Pixel startowy";
               default:
                  return null;
            }
         }
         case 19:{
            switch (argument){
               case 0:
                  return "Obrazek do wykrycia koloru tła";
               case 1:
                  return "Obszar na którym ma zostać wykryty kolor tła";
               default:
                  return null;
            }
         }
         case 22:{
            switch (argument){
               case 0:
                  return "Nazwa klasy";
               case 1:
                  return "Nazwa funkcji do wywołania";
               case 2:
                  return "Tablica argumentów do użycia przy wywołaniu funkcji";
               default:
                  return null;
            }
         }
         case 23:{
            switch (argument){
               case 0:
                  return "Obiekt, na którym zostanie wywołana funkcja";
               case 1:
                  return "Nazwa funkcji do wywołania";
               case 2:
                  return "Tablica argumentów do użycia przy wywołaniu funkcji";
               default:
                  return null;
            }
         }
         case 24:{
            switch (argument){
               case 0:
                  return "Nazwa sprawdzanej zmiennej";
               case 1:
                  return "Prawda dla zmiennej globalnej (wyłącznie), fałsz dla zmiennej globalnej lub lokalnej dla aktualnego wywołania procedury";
               default:
                  return null;
            }
         }
         case 25:{
            switch (argument){
               case 0:
                  return "Obszar zdjęcia obrazu";
               default:
                  return null;
            }
         }
         case 26:{
            switch (argument){
               case 0:
                  return "Prefiks tytułu szukanego okna";
               default:
                  return null;
            }
         }
         case 27:{
            switch (argument){
               case 0:
                  return "Nazwa zmiennej systemowej do pobrania";
               default:
                  return null;
            }
         }
         case 28:{
            switch (argument){
               case 0:
                  return "Obiekt do sprawdzenia, czy jest typu Image";
               default:
                  return null;
            }
         }
         default:
            return null;
      }
   }

   /** Zwraca opis podanego argumentu funkcji obiektu. */
   public String getObjectFunctionDescription (LorduiObjectFunctionDefinition function, int argument){
      // Returns the text for one argument of an object function. IDs 7, 18 and 19 leave the switch
      // with break instead of returning, so they reach the switch at the end of the method. Every
      // other unlisted ID returns null at once.
      switch (function.getActionID()){
         // IDs 1, 8 and 9 do not check the index, so every argument position receives the same
         // text.
         case 1:{
            return "Indeks obiektu w tablicy";
         }
         case 2:{
            switch (argument){
               case 0:
                  return "Indeks obiektu w tablicy";
               case 1:
                  return "Obiekt do umieszczenia w tablicy";
               default:
                  return null;
            }
         }
         case 5:{
            switch (argument){
               case 0:
                  return "Wzorzec do wyszukania w napisie - dla pełnego opisu zobacz dokumentację klasy Pattern języka Java (* oznacza dowolny napis)";
               case 1:
                  return "Wartość jaką zastąpić wystąpienia wzorca.";
               default:
                  return null;
            }
         }
         case 7:{
            // ID 7 has no text of its own here. The break lets the switch at the end supply the
            // regular-expression text for argument 0.
            break;
         }
         case 8:
         case 9:{
            return "Obiekt do dostawienia";
         }
         case 10:{
            switch (argument){
               case 0:
                  return "Obiekt do dostawienia";
               case 1:
                  return "Indeks, na którym wstawić element";
               default:
                  return null;
            }
         }
         case 13:{
            switch (argument){
               case 0:
                  return "Pozycja x obrazka względem lewej krawędzi obrazka oryginalnego";
               case 1:
                  return "Pozycja y względem górnej krawędzi oryginalnego obrazka";
               case 2:
                  return "Szerokość podobrazka";
               case 3:
                  return "Wysokość podobrazka";
               default:
                  return null;
            }
         }
         case 16:{
            switch (argument){
               case 0:
                  return "Nazwa funkcji, która będzie wywoływana an podobiektach";
               case 1:
                  return "Wartość funkcji jaką ma zwrócić poszukiwany obiekt";
               default: return null;
            }
         }
         case 18:
         case 19:{
            // opis argumentu zadeklarowanego obiektu o tej samej nazwie i liczbie argumentów
            for (int i = 0; i < getObjectDescriptions().size(); i++)
               if (function.getName().equals(getObjectDescriptions().get(i).getObjectName()) &&
                   getObjectDescriptions().get(i).getArgumentDescriptions() != null &&
                   getObjectDescriptions().get(i).getArgumentDescriptions().length == function.getArgumentCount())
                  return getObjectDescriptions().get(i).getArgumentDescriptions()[argument];
            // Without a match, the break leads to the switch at the end, so argument 0 then gets
            // the regular-expression text and other indexes get null.
            break;
         }

         default:{
            return null;
         }
      }
      // Reached only from IDs 7, 18 and 19. Index 0 gets the regular-expression text for splitting
      // a string, and any other index gets null.
      switch (argument){
         case 0:
            return "Wyrażenie regularne wzorca do podziału słowa";
         default:
            return null;
      }
   }

   /** Zwraca tekst pomocy dla elementów danych. */
   public String getDataElementHelp (MainPanel mainPanel){
      // Builds a new DataElementsHelpPL on every call, from the modules held in the panel's data,
      // and returns its menu text. The help is therefore built from the modules present when it is
      // requested.
      return new DataElementsHelpPL(mainPanel.getData().getModules().getModules()).getMenuTex(mainPanel);
   }
}
