package app.presence;

import android.net.VpnService;

import java.util.Collection;
import java.util.TreeSet;

/** Adds a package name to the builder's disallowed (mode 0) or allowed list and records it. */
public final class AppListAdder implements kotlin.jvm.functions.Function1 {
	public final int mode;
	public final VpnService.Builder builder;
	public final TreeSet collection;

	public AppListAdder(VpnService.Builder builder, TreeSet collection, int mode) {
		this.mode = mode;
		this.builder = builder;
		this.collection = collection;
	}

	@Override
	public Object invoke(Object value) {
		// Android's builder declares NameNotFoundException for a package that is not installed; it goes
		// on to the caller undeclared, as Kotlin code throws it.
		try {
		// Mode 0 disallows the package and any other mode allows it. VpnService.Builder rejects
		// mixing both calls, so all adders sharing one builder need the same mode.
		switch (mode) {
			case 0: {
				Object unit = kotlin.Unit.INSTANCE;
				String name = (String) value;
				kotlin.jvm.internal.Intrinsics.checkNotNullParameter(name, "it");
				// The name is recorded only after the builder accepts it. A package the builder
				// rejects with an exception never reaches the set.
				builder.addDisallowedApplication(name);
				collection.add(name);
				return unit;
			}
			default: {
				Object unit = kotlin.Unit.INSTANCE;
				String name = (String) value;
				Collection collection = this.collection;
				VpnService.Builder builder = this.builder;
				kotlin.jvm.internal.Intrinsics.checkNotNullParameter(name, "it");
				builder.addAllowedApplication(name);
				collection.add(name);
				return unit;
			}
		}
		} catch (android.content.pm.PackageManager.NameNotFoundException e) {
			throw AppListAdder.<RuntimeException>sneakyThrow(e);
		}
	}

	@SuppressWarnings("unchecked")
	private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
		throw (E) thrown;
	}
}
