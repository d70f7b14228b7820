// Stand-in for the app's backend: store and area inspection reports (list, mark read, send by
// e-mail, which is only recorded: no mail leaves the machine) and the report files themselves,
// served under /smartcat-app/reports/<fileName>.<ext>; a PDF is made from its row when downloaded.
package com.caltaren.smartkitty.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static com.caltaren.smartkitty.stubserver.StubServer.fail;
import static com.caltaren.smartkitty.stubserver.StubServer.obj;

class ReportPart implements StubServer.RawHandler {
    private static final String FILES = StubServer.APP + "reports/";
    private final StubServer s;

    ReportPart(StubServer s) {
        this.s = s;
        s.seed("seed-report.json", "userReportId");
        s.raw.add(this);
        s.on("storeReport/getStoreReportList", this::list);
        s.on("storeReport/saveUserStoreReport", this::markRead);
        s.on("storeReport/sendReportToEmail", this::sendToEmail);
    }

    private static String fileOf(JsonObject report) {
        return report.get("fileName").getAsString() + "." + report.get("ext").getAsString();
    }

    /** The user's reports of the type: store reports of the user's stores, every area report. */
    private List<JsonObject> reportsOf(JsonObject user, String type) {
        Set<String> stores = new HashSet<>();
        for (JsonElement id : user.getAsJsonArray("storeIds")) stores.add(id.getAsString());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : s.rows("reports", "reportType", type))
            if (!r.has("storeId") || stores.contains(r.get("storeId").getAsString())) out.add(r);
        return out;
    }

    private Object list(StubServer.Req r) {
        if (!r.str("reportType").equals("单店") && !r.str("reportType").equals("区域")) throw fail(400, "参数错误：reportType");
        String base = "http://" + r.exchange.getRequestHeaders().getFirst("Host") + FILES;
        List<JsonObject> reports = reportsOf(r.user, r.str("reportType"));
        if (!r.str("pageSize").isEmpty() && !r.str("pageNumber").isEmpty()) {
            int size = r.integer("pageSize"), from = Math.min(reports.size(), r.integer("pageNumber") * size);
            reports = reports.subList(from, Math.min(reports.size(), from + size));
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject rep : reports) {
            boolean read = !s.rows("reportReads", "key", r.userId() + "-" + rep.get("userReportId").getAsString()).isEmpty();
            list.add(obj("userReportId", rep.get("userReportId").getAsInt(), "fileName", rep.get("fileName").getAsString(),
                    "filePath", base + fileOf(rep), "hasRead", read ? "1" : "0",
                    "isPdf", rep.get("ext").getAsString().equals("pdf") ? "1" : "0"));
        }
        return obj("reportList", list);
    }

    private Object markRead(StubServer.Req r) {
        if (s.row("reports", "userReportId", r.str("userReportId")) == null) throw fail(500, "报告不存在");
        String key = r.userId() + "-" + r.str("userReportId");
        if (s.rows("reportReads", "key", key).isEmpty()) s.table("reportReads").add(obj("key", key));
        return new JsonObject();
    }

    private Object sendToEmail(StubServer.Req r) {
        String to = r.str("emailAddress").trim();
        if (!to.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw fail(500, "邮箱格式不正确");
        List<String> files = new ArrayList<>();
        for (String url : r.str("fileUrls").split(",")) {
            JsonObject rep = byPath(url.substring(url.indexOf(FILES) < 0 ? 0 : url.indexOf(FILES)));
            if (rep == null) throw fail(500, "报告不存在：" + url);
            files.add(fileOf(rep));
        }
        s.table("reportEmails").add(obj("userId", r.userId(), "emailAddress", to, "files", files));
        return new JsonObject();
    }

    private JsonObject byPath(String path) {
        if (!path.startsWith(FILES)) return null;
        for (JsonElement e : s.table("reports"))
            if (FILES.concat(fileOf(e.getAsJsonObject())).equals(path)) return e.getAsJsonObject();
        return null;
    }

    @Override
    public boolean serve(HttpExchange ex) throws IOException {
        if (!ex.getRequestMethod().equals("GET") || !ex.getRequestURI().getPath().startsWith(FILES)) return false;
        JsonObject rep = byPath(ex.getRequestURI().getPath());
        byte[] out = rep != null && rep.get("ext").getAsString().equals("pdf")
                ? pdf(rep.get("userReportId").getAsInt(), rep.get("pages").getAsInt()) : null;
        if (out == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return true;
        }
        ex.getResponseHeaders().set("Content-Type", "application/pdf");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
        return true;
    }

    /** A PDF of the given pages (A4, one line of text each). */
    static byte[] pdf(int report, int pages) {
        List<String> objects = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages; i++) kids.append(4 + 2 * i).append(" 0 R ");
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add("<< /Type /Pages /Kids [" + kids + "] /Count " + pages + " >>");
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        for (int i = 0; i < pages; i++) {
            String text = "BT /F1 24 Tf 72 760 Td (Report " + report + " - page " + (i + 1) + ") Tj ET";
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 3 0 R >> >> /Contents "
                    + (5 + 2 * i) + " 0 R >>");
            objects.add("<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream");
        }
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
        write(b, "%PDF-1.4\n");
        for (int i = 0; i < objects.size(); i++) {
            xref.append(String.format("%010d 00000 n \n", b.size()));
            write(b, (i + 1) + " 0 obj\n" + objects.get(i) + "\nendobj\n");
        }
        int start = b.size();
        write(b, xref + "trailer\n<< /Size " + (objects.size() + 1) + " /Root 1 0 R >>\nstartxref\n" + start + "\n%%EOF\n");
        return b.toByteArray();
    }

    private static void write(ByteArrayOutputStream b, String s) {
        byte[] bytes = s.getBytes(StandardCharsets.US_ASCII);
        b.write(bytes, 0, bytes.length);
    }
}
