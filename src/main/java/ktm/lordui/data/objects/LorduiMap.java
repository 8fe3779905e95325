package ktm.lordui.data.objects;

import java.util.Comparator;
import java.util.TreeMap;

/**
 * Mapa, która jako wartość i kluczy zawiera {@link ClickerObjectInterface}
 *
 */
public class LorduiMap extends TreeMap<ClickerObjectInterface, ClickerObjectInterface> {

	/**
	 * Orders keys by the case-insensitive toString of getValue(), with null values first. Keys
	 * whose values print the same apart from case count as one key, so put replaces that entry.
	 */
	private static class LorduiMapComparator implements Comparator<ClickerObjectInterface> {

		@Override
		public int compare(ClickerObjectInterface o1, ClickerObjectInterface o2) {
			Object obj1 = o1.getValue();
			Object obj2 = o2.getValue();
			if (obj1 == null || obj2 == null) {
				if (obj1 == null && obj2 == null) {
					return 0;
				} else {
					return obj1 == null ? -1 : 1;
				}
			}
			//obj nie sa null'ami
			String s1 = obj1.toString(); String s2 = obj2.toString();
			return s1.compareToIgnoreCase(s2);
		}

	}

	private static final long serialVersionUID = 1L;

	/**
	 * Konstruktor, który jako komparator ustawia {@link LorduiMapComparator}
	 */
	public LorduiMap() {
		super(new LorduiMapComparator());
	}

}
