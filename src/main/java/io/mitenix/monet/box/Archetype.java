/*
 * Maps a home directory onto a fixed layout: definitions (an order-types TSV file and an
 * order-types folder with templates, calculations, attachments and thesaurus subfolders), a
 * repository (orders database, work reports, per-store workorder folders, upload zips) and tmp.
 * Each accessor builds a new File or helper from its root on every call. Only tmp,
 * workReportsDirectory, ordersDatabase and getUploadZipFile create directories. child checks names
 * that come from callers.
 */
package io.mitenix.monet.box;

import java.io.File;

public class Archetype {
	private final File root;

	public Archetype(File root) {
		this.root = root;
	}

	public Definitions definitions() {
		return new Definitions(new File(root, "definitions"));
	}

	public Repository repository() {
		return new Repository(new File(root, "repository"));
	}

	public File tmp() {
		return mkdirs(new File(root, "tmp"));
	}

	/**
	 * mkdirs returns false both when the directory already exists and when it can't be made; the
	 * result is ignored and the File is returned either way.
	 */
	private static File mkdirs(File directory) {
		directory.mkdirs();
		return directory;
	}

	/**
	 * Accepts a name only if the normalised result's parent is exactly the folder. With folder w,
	 * "a.zip" has parent w and passes; "../x" normalises to a sibling of w and "a/b" has parent
	 * w/a, so both throw IllegalArgumentException.
	 */
	public static File child(File folder, String name) {
		File result = new File(folder, name);
		if (!folder.toPath().normalize().equals(result.toPath().normalize().getParent())) throw new IllegalArgumentException(name + " is not a file name in " + folder);
		return result;
	}

	public static class Definitions {
		private final File root;

		public Definitions(File root) {
			this.root = root;
		}

		public File orderTypesFile() {
			return new File(root, "order-types.tsv");
		}

		public OrderTypes orderTypes() {
			return new OrderTypes(new File(root, "order-types"));
		}

		public static class OrderTypes {
			private final File root;

			public OrderTypes(File root) {
				this.root = root;
			}

			public File templatesDirectory() {
				return new File(root, "templates");
			}

			public File calculationsDirectory() {
				return new File(root, "calculations");
			}

			public File attachmentsDirectory() {
				return new File(root, "attachments");
			}

			public File thesaurusDirectory() {
				return new File(root, "thesaurus");
			}
		}
	}

	public static class Repository {
		private final File root;

		public Repository(File root) {
			this.root = root;
		}

		public File ordersDatabase() {
			// Creates the repository folder so the database file's parent exists; the file itself
			// isn't created here.
			mkdirs(root);
			return new File(root, "orders.db");
		}

		public File workReportsDirectory() {
			return mkdirs(new File(root, "workreports"));
		}

		public Workorders workorders() {
			return new Workorders(new File(root, "workorders"));
		}

		public Uploads uploads() {
			return new Uploads(new File(root, "uploads"));
		}

		public static class Workorders {
			private final File root;

			public Workorders(File root) {
				this.root = root;
			}

			public File getStoreDirectory(String store) {
				// The store name goes through child, so a name with separators or ".." can't reach
				// outside the workorders folder.
				return child(root, store);
			}
		}

		public static class Uploads {
			private final File root;

			public Uploads(File root) {
				this.root = root;
			}

			public File getUploadZipFile(String id) {
				// The folder is created before the check, and ".zip" is appended before
				// validation, so the id itself must hold no path parts.
				return child(mkdirs(root), id + ".zip");
			}
		}
	}
}
