package elteMex.xml;

import java.util.List;

/**
 * Interfejs dla klas readera XML
 */
public interface FlagaXML
{
    public String name();
    public String caption();
    public List<FlagaXML> getSubFlags();
    public List<FlagaXML> getSubFlags(String name);
    public FlagaXML getSubflag(String name, boolean throwExceptions);
    public FlagaXML getSubflag(String name, String field, String fieldValue);
    public String field(String fieldName);
    /**
     * Prints every tag not marked consumed, each path prefixed with prefiks; setConsumed and
     * setNotConsumed toggle that mark.
     */
    public void writeOutNotConsumed(String prefiks);
    public void setNotConsumed();
    public void setConsumed();
    public FlagaXML getParent();
}
