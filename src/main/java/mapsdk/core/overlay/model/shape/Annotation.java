package mapsdk.core.overlay.model.shape;

/**
 * Annotation of an item; every member is a stub that throws.
 */
public class Annotation {

	/**
	 * throw null raises a NullPointerException, so every call to these members fails at runtime.
	 */
	public Annotation setKey(String key) {
		throw null;
	}

	public Annotation setActive(boolean active) {
		throw null;
	}

	public String getHint() {
		throw null;
	}

	public String getValue() {
		throw null;
	}

	public String getText() {
		throw null;
	}

	public boolean isActive() {
		throw null;
	}

	public String getDescription() {
		throw null;
	}

	public String getKey() {
		throw null;
	}
}
