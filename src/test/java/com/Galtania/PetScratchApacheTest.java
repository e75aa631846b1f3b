package com.Galtania;

import static org.junit.Assert.assertEquals;

import com.ab.util.DES;
import com.google.gson.JsonObject;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

public class PetScratchApacheTest extends AppTest {
    @Test
    public void apacheMultipartReachesStore() throws Exception {
        synchronized (store) { store.map("sessions").add("s1", store.state().getAsJsonObject("sessions").deepCopy().size() >= 0 ? com.google.gson.JsonParser.parseString("{\"userId\":\"1\"}") : null); }
        File f = File.createTempFile("pic", ".jpg");
        Files.write(f.toPath(), new byte[]{(byte) 0xff, (byte) 0xd8, 1, 2, 3});
        String req = DES.getInstance().encryptDES("{\"userId\":\"1\",\"reminderId\":\"501\",\"memoId\":\"601\",\"type\":\"image\"}").replace(" ", "");
        String url = com.framewidget.F.newBASEURL + "pets/add_pet_reminder_memo.php?request=" + req + "&androidVersion=1&version=1&source=android";
        System.out.println("APACHE classes " + DefaultHttpClient.class.getProtectionDomain().getCodeSource() + " / " + MultipartEntity.class.getProtectionDomain().getCodeSource()
                + " / " + org.apache.http.HttpEntity.class.getProtectionDomain().getCodeSource());
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost post = new HttpPost(url);
        MultipartEntity entity = new MultipartEntity();
        entity.addPart("uploadedFile[]", new FileBody(f));
        post.setEntity(entity);
        httpClient.getConnectionManager().getSchemeRegistry().register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        HttpResponse r = httpClient.execute(post);
        System.out.println("APACHE " + r.getStatusLine() + " " + EntityUtils.toString(r.getEntity()));
        synchronized (store) {
            System.out.println("APACHE store " + store.json("reminders"));
        }
        assertEquals(200, r.getStatusLine().getStatusCode());
    }
}
