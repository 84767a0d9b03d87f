package stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import stubserver.StubServer.Auth;

/**
 * Files: what the app uploaded (/files/<name>), and the pictures the data file names
 * (/img/<name>.png), drawn as plain placeholders whose colour follows the name.
 */
public class FilesApi implements StubServer.Api {

    @Override
    public void register(StubServer s) {
        s.route("/files/", Auth.NONE, false, r -> {
            byte[] b = s.store.file(r.path);
            if (b == null) return Reply.notFound(r.path);
            return Reply.bytes(r.path.endsWith(".png") ? "image/png" : r.path.endsWith(".apk")
                    ? "application/vnd.android.package-archive" : "image/jpeg", b);
        });
        s.route("/img/", Auth.NONE, false, r -> Reply.bytes("image/png",
                placeholder(r.path, r.intParam("w", 640), r.intParam("h", 320))));
    }

    static byte[] placeholder(String name, int w, int h) throws IOException {
        int hash = name.hashCode();
        Color c = Color.getHSBColor((hash & 0xff) / 255f, 0.45f, 0.85f);
        BufferedImage img = new BufferedImage(Math.min(w, 2048), Math.min(h, 2048), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(c);
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.setColor(c.darker());
        g.fillRect(0, img.getHeight() * 3 / 4, img.getWidth(), img.getHeight() / 4);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
