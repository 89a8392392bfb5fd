package com.selrania.flirtodroid.model;

/**
 * One choice of a named option list: its key, the label shown for it and its value, which is a
 * bit of a mask or a plain value depending on the list.
 */
public final class Option {
	private final String group;
	private final String name;
	private final String label;
	/**
	 * Compared with a bitwise AND for mask lists and with equality otherwise (see
	 * OptionCatalog.getOptionsMatching).
	 */
	private final long id;
	/**
	 * Whether a checklist currently shows this option ticked.
	 */
	public boolean selected;

	public Option(String group, String name, String label, long id) {
		this.group = group;
		this.name = name;
		this.label = label;
		this.id = id;
	}

	public final String getGroup() {
		return group;
	}

	public final String getName() {
		return name;
	}

	public final String getLabel() {
		return label;
	}

	public final long getId() {
		return id;
	}
}
