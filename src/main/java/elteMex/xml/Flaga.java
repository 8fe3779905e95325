package elteMex.xml;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Flaga XML
 */
public class Flaga implements FlagaXML
{
    /**
     * Parsed tag: name, caption, fields and subtags in document order. The parser links siblings
     * through poprzednia and nastepna; uzyte marks tags a caller has read.
     */
    public String nazwa=null;
    public String napis=null;
    public ArrayList<Flaga> podflagi;
    public ArrayList<PoleFlagi> pola;
    public Flaga poprzednia=null;
    public Flaga nastepna=null;
    public boolean uzyte=false;

    public Flaga()
    {
        nazwa = null;
        podflagi = new ArrayList<Flaga>();
        pola = new ArrayList<PoleFlagi>();
    }

    /**
     * Fields are copied into new PoleFlagi, so later edits to the passed list or its elements do
     * not reach this flag.
     */
    public Flaga(String nazwa, ArrayList<PoleFlagi> pola)
    {
        this.nazwa = nazwa;
        podflagi = new ArrayList<Flaga>();
        this.pola = new ArrayList<PoleFlagi>();

        for (PoleFlagi pf: pola)
            this.pola.add(new PoleFlagi(pf.nazwa, pf.wartosc));
    }

    public Flaga podflaga(int nr){
    	return podflagi.get(nr);
    }
    
    public String name() {
		return nazwa;
	}

	public String caption() {
		return napis;
	}

	/**
	 * Fresh list on each call; changing it leaves podflagi intact. Marks nothing consumed.
	 */
	public List<FlagaXML> getSubFlags() {
		List<FlagaXML> l = new LinkedList<FlagaXML>();
		for (Flaga f : podflagi)
			l.add(f);
		return l;
	}

	public void setConsumed() {
		uzyte = true;
	}

	public void setNotConsumed() {
		uzyte = false;
	}

	public String field(String fieldName) {
		return wartPola(fieldName);
	}

	public FlagaXML getSubflag(String name, boolean throwExceptions) {
		return getPodflaga(name, throwExceptions);
	}

	public FlagaXML getSubflag(String name, String field, String fieldValue) {
		return podflaga(name, field, fieldValue);
	}

	public List<FlagaXML> getSubFlags(String name) {
		ArrayList<Flaga> podfl = podflagi(name);
		List<FlagaXML> l = new LinkedList<FlagaXML>();
		for (Flaga f : podfl)
			l.add(f);
		return l;
	}

	public void writeOutNotConsumed(String prefiks) {
		wypiszNieUzyte(prefiks);		
	}

    /**
     * Marks every match consumed; names compare exactly, case included. Empty list when none
     * match.
     */
    public ArrayList<Flaga> podflagi(String nazwa)
    {
        ArrayList<Flaga> flagi = new ArrayList<Flaga>();

        for (int i = 0; i < podflagi.size(); i++)
        {
            if (podflaga(i).nazwa.compareTo(nazwa) == 0)
            {
                podflaga(i).uzyte = true;
                flagi.add(podflaga(i));
            }
        }

        return flagi;
    }

    /**
     * First subflag with this name whose field equals wartPola; only it is marked consumed.
     * Subflags lacking the field never match.
     */
    public Flaga podflaga(String nazwa, String nazwaPola, String wartPola)
    {
        for (int i=0; i<podflagi.size(); i++)
            if (podflaga(i).nazwa.compareTo(nazwa) == 0 &&
                podflaga(i).wartPola(nazwaPola) != null &&
                podflaga(i).wartPola(nazwaPola).compareTo(wartPola) == 0)
                {
                    podflaga(i).uzyte = true;
                    return podflaga(i);
                }
        return null;
    }

    public Flaga podflaga(String nazwa)
    {
        for (int i=0; i<podflagi.size(); i++)
            if (podflaga(i).nazwa.compareTo(nazwa) == 0)
                {
                    podflaga(i).uzyte = true;
                    return podflaga(i);
                }
        return null;
    }

    public Flaga[] podflagi(String nazwa, String nazwaPola, String wartPola)
    {
        ArrayList<Flaga> flagi = new ArrayList<Flaga>();

        for (int i=0; i<podflagi.size(); i++)
            if (podflaga(i).nazwa.compareTo(nazwa) == 0 &&
                podflaga(i).wartPola(nazwaPola) != null &&
                podflaga(i).wartPola(nazwaPola).compareTo(wartPola) == 0)
            {
                podflaga(i).uzyte = true;
                flagi.add(podflaga(i));
            }

        return flagi.toArray(new Flaga[flagi.size()]);
    }

    public String wartPola(String nazwaPola)
    {
        for (int i=0; i<pola.size(); i++)
        {
            PoleFlagi pole = pola.get(i);
            if (pole.nazwa.compareTo(nazwaPola) == 0)
                return pole.wartosc;
        }

        return null;
    }

    /**
     * Ancestor names build the prefix: unconsumed c under a and b prints prefiks+"<a><b><c>".
     * Children are visited even when this flag was consumed.
     */
    public void wypiszNieUzyte(String prefiks)
    {
        if (!uzyte)
            System.out.println(prefiks+"<"+nazwa+">");

        for (int i=0; i<podflagi.size(); i++)
            podflaga(i).wypiszNieUzyte(prefiks+"<"+nazwa+">");
    }

	/**
	 * pref null marks the top call: that flag writes no tag, only its caption and children, which
	 * start unindented; each named level adds a tab.
	 */
	private void wypisz(BufferedWriter writer, String pref) throws IOException{
        if (nazwa!=null && pref!=null)
        {
            writer.write(pref+"<"+nazwa);
            for(PoleFlagi pole: pola)
            	writer.append(" "+pole.nazwa+"=\""+pole.wartosc+"\"");
        }

        if (napis!=null||podflagi.size()!=0)
        {
            if (nazwa!=null && pref!=null)
                writer.append(">");

            if (napis!=null)
                writer.append(napis);

            for(Flaga podflaga: podflagi)
            {
                writer.newLine();
                podflaga.wypisz(writer, pref==null?"":pref+(nazwa==null?"":"\t"));
            }

            if (podflagi.size()!=0)
                writer.newLine();

            if (nazwa!=null && pref!=null)
                writer.write(pref+"</"+nazwa+">");
        }else
        {
            // Empty flag closes itself: a with field x=1 gives <a x="1"/>.
            if (nazwa!=null && pref!=null)
                writer.write("/>");
        }
	}

    public void wypisz(String fileName) throws IOException{
    	BufferedWriter writer = new BufferedWriter(new FileWriter(fileName));
    	wypisz(writer);
        writer.close();
    }
    
    public void wypisz(BufferedWriter writer) throws IOException{
    	wypisz(writer, null);
    }

    /**
     * Unlike podflaga, marks nothing consumed. With throwExceptions false, the last of several
     * matches wins; null when absent.
     */
    public Flaga getPodflaga(String nazwaFlagi, boolean throwExceptions) {
        Flaga f = null;
        for (int i = 0; i < podflagi.size(); i++)
            if (podflaga(i).nazwa.compareTo(nazwaFlagi) == 0)
            {
                if (f != null && throwExceptions) throw new RuntimeException("More than one flag");
                f = podflaga(i);
            }

        if (f == null && throwExceptions) throw new RuntimeException("No such flag");
        return f;
    }

	/**
	 * True if a subflag with this name matches every pola[j]=wartPol[j] pair; empty arrays match
	 * any such subflag. Unequal lengths throw NullPointerException; nothing is marked consumed.
	 */
	public boolean hasPodflaga(String nazwa, String[] pola, String[] wartPol)
    {
        Flaga flaga;

        if (pola.length != wartPol.length)
            throw new NullPointerException();

        for (int i=0; i<podflagi.size(); i++)
        {
            flaga = podflaga(i);
            if (flaga.nazwa.compareTo(nazwa) == 0)
            {
                boolean jestRoznica = false;

                for (int j=0; j<pola.length; j++)
                    if (flaga.wartPola(pola[j]) == null ||
                        flaga.wartPola(pola[j]).compareTo(wartPol[j]) != 0)
                        jestRoznica = true;

                if (!jestRoznica)
                    return true;
            }
        }

        return false;
    }

	public FlagaXML getParent() {
		return null;
	}
}
