package elteMex.xml;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.LinkedList;
import java.util.List;

import elteMex.ParvusFile;

/**
 * Parser XML'a
 */
public class XMLParser
{
	/**
	 * Newlines read since the last parse began, shared by all instances; after an error on the
	 * third line it holds 2.
	 */
	public static int Linijka=0;
	/**
	 * Tags opened but not yet closed: pushed at each '<', popped at closing and self-closing tags.
	 */
	private List<Flaga> flagStackTrace;

    /**
     * Reads flaga's caption and children up to its closing tag, then returns. At end of input only
     * the nameless root may still be open.
     */
    protected void czytajFlage(BufferedReader reader, Flaga flaga) throws IOException
    {
        char znak, poprzZnak;
        int kod;
        String slowo; // slowo flaga
        Flaga f=null;
        PoleFlagi pf=null;
        boolean cudzyslow=false, bylBackSlash=false, bylWykrzyknik=false, komentarz=false;
        int nrDuzyKomentarz = 0;
        String duzyKomentarzBegin = "<!--";
        String duzyKomentarzEnd = "-->";
        Flaga poprzednia=null;

        slowo="";
        poprzZnak='\n';
        znak='\n';

        while ((kod=reader.read())>=0)
        {
            poprzZnak = znak;
            znak = (char)kod;
            
            if (znak=='\n')
            	Linijka++;

            // The '<' of "<!--" also reaches the switch below as a tag start.
            if (!komentarz)
            {
                // wykrywanie poczatku komentarza "<!--"
                if (duzyKomentarzBegin.charAt(nrDuzyKomentarz)==znak)
                {
                    nrDuzyKomentarz++;
                    if (nrDuzyKomentarz==4)
                    {
                        komentarz = true;
                        f=null;
                        nrDuzyKomentarz = 0;
                        // That '<' already began a tag and moved the text into flaga.napis; drop
                        // the tag and take the text back.
                        slowo = flaga.napis;
                        continue;
                    }
                }else
                {
                    nrDuzyKomentarz = 0;
                }
            }else
            {
                if (nrDuzyKomentarz==-1)
                {
                    if (znak=='\n')
                    {
                        komentarz=false;
                        nrDuzyKomentarz = 0;
                    }
                    continue;   // wstrzymia przetwarzanie komentarza
                }
                // wykrywanie konca komentarza "-->"
                if (nrDuzyKomentarz>=0)
                {
                    if (duzyKomentarzEnd.charAt(nrDuzyKomentarz)==znak)
                    {
                        nrDuzyKomentarz++;
                        if (nrDuzyKomentarz==3)
                        {
                            komentarz=false;
                        }
                    }else
                        nrDuzyKomentarz=0;
                }
                // All comment characters, including "-->", are skipped.
                continue;
            }                   

            switch (znak)
            {
            case '=':
                // Inside a tag, outside quotes, the word so far is a field name; its value stays
                // null until a quoted value closes.
                if (f!=null && !cudzyslow)
                {
                    pf = new PoleFlagi();
                    pf.nazwa=slowo;
                    f.pola.add(pf);
                    slowo="";
                }else
                    slowo+=znak;
                break;
            case '<':   // poczatek flagi
            	// Caption is the text before the latest '<': <a>x<b />y</a> leaves a.napis "y",
            	// and whitespace between tags counts as text.
            	flaga.napis = slowo;
                f=new Flaga();
                flagStackTrace.add(f);
                bylBackSlash=false;
                bylWykrzyknik=false;
                slowo="";
               	break;
            case '"':
                if (f!=null)
                {
                    // Closing quote stores the collected text as the most recent field's value.
                    cudzyslow=!cudzyslow;
                    if (!cudzyslow)
                        if (pf!=null)
                            pf.wartosc = slowo;
                        else if (!bylWykrzyknik)
                            throw new IOException("Bledny format pliku - spacja w nazwie flagi");
                    slowo="";
                }else
                    slowo+=znak;
                break;
            case '/':
                if (poprzZnak=='<')
                    bylBackSlash=true;
                else
                    slowo+='/';
                break;
            case '!':
                if (poprzZnak=='<')
                    bylWykrzyknik=true;
                break;
            case '\n':
            case ' ':
                // Inside a tag only space and newline split words; the first word names the tag.
                if (f!=null && !cudzyslow)
                {
                    if (f.nazwa==null)
                        f.nazwa = slowo;       // !!! co z wielkoscia liter -> java.util.* IGNORECASE ???
                    slowo="";
                }else
                    slowo+=znak;
                break;
            case '>':
                // A closing tag must name the flag being read and ends this call. <?...?> and
                // <!...> tags are dropped and also end it.
                if (bylBackSlash)
                {
                    flagStackTrace.remove(flagStackTrace.size()-1);
                    if (slowo.compareTo(flaga.nazwa)==0)
                        return;

                    throw new IOException("Bledny format pliku - zamkniecie zlej flagi: "+slowo+" != "+flaga.nazwa);
                }else if (f==null)
                    slowo+=znak;
                else if(poprzZnak=='?'||bylWykrzyknik)
                    return;
                else
                {
                    if (f!=null)
                        f.poprzednia = poprzednia;
                    if (poprzednia!=null)
                        poprzednia.nastepna = f;

                    flaga.podflagi.add(f);
                    if (f.nazwa==null)
                        f.nazwa = slowo;

                    // Not self-closing: read its content; the call returns after its closing tag.
                    if(poprzZnak!='/')
                    {
                    	czytajFlage(reader, f);
                        poprzednia=f;
                    }
                    else
                    {						
                    	flagStackTrace.remove(flagStackTrace.size()-1);;
                    }
                    f=null;
                    slowo="";
                }
                break;
            default:
                slowo+=znak;
                break;
            }
        }

        if (flaga.nazwa!=null)
            throw new IOException("Nie zamknieto wszystkich flag!!!");
    }

	/**
	 * Declarations end czytajFlage early, so it runs again on the same root until no input
	 * remains.
	 */
	public Flaga parse(InputStream is) throws IOException
	{
		Flaga flaga = new Flaga();
		BufferedReader bufRead = new BufferedReader(new InputStreamReader(is));
		
         Linijka=0;
         flagStackTrace = new LinkedList<Flaga>();
         do
         {
             czytajFlage(bufRead, flaga);
         } while(maDane(bufRead));

         bufRead.close();
         return flaga;
	}
	private static boolean maDane(BufferedReader reader) throws IOException
	{
		// Peeks one character; reset leaves it for the next read.
		reader.mark(1);
		int kod = reader.read();
		reader.reset();
		return kod>=0;
	}

    /**
     * Czyta source'a znajdujacego sie w pliku xml
     * @param url adres do pliku XML
     * @return korzen (root) drzewa parsowania
     * @throws IOException w razie problemu z plikiem
     */
    public Flaga czytaj(URL url) throws IOException
    {
       return parse(url.openStream()); 
	}

    public Flaga czytaj(String Zrodlo) throws IOException
	{
		return czytaj(new ParvusFile(Zrodlo));
	}

    /**
     * Czyta source'a znajdujacego sie w pliku xml
     * @param fileSource plik xml
     * @return korzen (root) drzewa parsowania
     * @throws IOException w razie problemu z plikiem
     */
	public Flaga czytaj(File fileSource) throws IOException
	{
        Flaga flaga = new Flaga();
        FileReader reader = new FileReader(fileSource);
        BufferedReader bufRead = new BufferedReader(reader);
        
        Linijka=0;
        flagStackTrace = new LinkedList<Flaga>();
        while(bufRead.ready())
        {
            czytajFlage(bufRead,flaga);
        }

        bufRead.close();
        return flaga;
	}
}
