/*
 * Immutable value holding a title, short and big text and an optional auto line, with value
 * equality over all four fields.
 */
package app.presence;

public final class LiveText {
	public final String title;
	public final String shortText;
	public final String bigText;
	/**
	 * This is the only field that may be null; equals, hashCode and toString each handle null
	 * here.
	 */
	public final String autoLine;

	public LiveText(String title, String shortText, String bigText, String autoLine) {
		// The three required texts are checked for null here, so hashCode can call hashCode on
		// them directly.
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(title, "title");
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(shortText, "short");
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bigText, "big");
		this.title = title;
		this.shortText = shortText;
		this.bigText = bigText;
		this.autoLine = autoLine;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) return true;
		if (!(other instanceof LiveText)) return false;
		LiveText that = (LiveText) other;
		if (!kotlin.jvm.internal.Intrinsics.areEqual(this.title, that.title)) return false;
		if (!kotlin.jvm.internal.Intrinsics.areEqual(this.shortText, that.shortText)) return false;
		if (!kotlin.jvm.internal.Intrinsics.areEqual(this.bigText, that.bigText)) return false;
		if (!kotlin.jvm.internal.Intrinsics.areEqual(this.autoLine, that.autoLine)) return false;
		return true;
	}

	@Override
	public int hashCode() {
		int result = title.hashCode();
		result = result * 31 + shortText.hashCode();
		result = result * 31 + bigText.hashCode();
		String autoLine = this.autoLine;
		// A null auto line adds 0, the same as an empty string, so those two hash alike while
		// equals still tells them apart.
		result = result * 31 + (autoLine == null ? 0 : autoLine.hashCode());
		return result;
	}

	@Override
	public String toString() {
		return "LiveText(title=" + title + ", short=" + shortText + ", big=" + bigText + ", autoLine=" +
				autoLine + ")";
	}
}
