/*
 * Orders file objects ascending by getOrder(), so sorting puts lower order values first.
 */
package elmetec.application;

import java.util.Comparator;

/**
 * Hilfsklasse zum Sortieren einer ArrayList mittels Collections
 * 
 * 
 */
class ServiceReceptionFileObjectComparator implements
		Comparator<ServiceReceptionFileObject> {

	@Override
	public int compare(ServiceReceptionFileObject o1,
			ServiceReceptionFileObject o2) {
		if (o1.getOrder() > o2.getOrder())
			return 1;
		else if (o1.getOrder() < o2.getOrder())
			return -1;
		// Equal orders give 0, so a stable sort such as Collections.sort keeps their input order.
		return 0;
	}
}
