/*
 * Builds throwaway homes with order type definitions, starts boxes on them for the box tests, and
 * sends HTTP requests to them. Lines in order-types.tsv are type, key and value separated by tabs,
 * and each .triples file gives one type's fields as field, key and value. Tests can add more types
 * or files before or after a box starts.
 */
package io.mitenix.monet.box;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

// Shared set-up: a temp home with two order types, and a box started on it at a free port (as Main starts it)
public class TestBox {
	private static final HttpClient client = HttpClient.newHttpClient();

	public static File home() throws IOException {
		File home = Files.createTempDirectory("monet-home").toFile();
		// Inspection takes the inputs site and client, and repair takes only site.
		write(home, "definitions/order-types.tsv", "inspection\tlabel.en\tInspection\ninspection\tinput\tsite,client\nrepair\tlabel.en\tRepair\nrepair\tinput\tsite\n");
		// Inspection has one String field titled Notes, and repair has one Option field titled
		// "Fixed?" with the choices yes and no.
		write(home, "definitions/order-types/inspection.triples", "inspection.1\tname\tnotes\ninspection.1\ttype\tString\ninspection.1\ttitle.en\tNotes\n");
		write(home, "definitions/order-types/repair.triples", "repair.1\tname\tfixed\nrepair.1\ttype\tOption\nrepair.1\ttitle.en\tFixed?\nrepair.1\tvalues.en\tyes;no\n");
		return home;
	}

	public static void write(File home, String path, String content) throws IOException {
		File file = new File(home, path);
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), content);
	}

	public static void addOrderTypes(File home, String lines) throws IOException {
		Files.writeString(new File(home, "definitions/order-types.tsv").toPath(), lines, StandardOpenOption.APPEND);
	}

	public static MonetBox start(File home) throws IOException {
		int port;
		try (ServerSocket socket = new ServerSocket(0)) {
			// Binding port 0 picks a free port, which is released when the socket closes and then
			// handed to the box.
			port = socket.getLocalPort();
		}
		MonetBox box = new MonetBox(new String[]{"home=" + home, "port=" + port, "title=Monet", "description=Test"});
		// The work report generator is set before start.
		box.put(new DefaultWorkReportGenerator(WorkReportGenerator.Archetype.wrap(box.archetype())));
		box.start();
		return box;
	}

	public static String url(MonetBox box, String path) {
		return "http://localhost:" + box.configuration().port() + path;
	}

	public static HttpResponse<String> request(MonetBox box, String method, String path, String body) throws IOException, InterruptedException {
		// A null body sends none, as GET and DELETE need.
		HttpRequest.BodyPublisher publisher = body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(body);
		HttpRequest request = HttpRequest.newBuilder(URI.create(url(box, path))).method(method, publisher).build();
		return client.send(request, HttpResponse.BodyHandlers.ofString());
	}
}
