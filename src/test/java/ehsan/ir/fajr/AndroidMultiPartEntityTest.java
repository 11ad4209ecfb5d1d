/*
 * Checks that AndroidMultiPartEntity reports upload progress through its listener while writeTo
 * streams one 20000-byte part. The counts must rise strictly, and the last count must equal both
 * getContentLength and the bytes that were actually written.
 */
package ehsan.ir.fajr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.apache.http.entity.mime.content.ByteArrayBody;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class AndroidMultiPartEntityTest {

    @Test
    public void progressRisesToTheWholeLength() throws Exception {
        final List<Long> transferred = new ArrayList<>();
        AndroidMultiPartEntity entity = new AndroidMultiPartEntity(new AndroidMultiPartEntity.ProgressListener() {
            @Override
            public void transferred(long num) {
                transferred.add(num);
            }
        });
        entity.addPart("file", new ByteArrayBody(new byte[20000], "File_1.png"));
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        entity.writeTo(out);

        // With fewer than two reports this loop checks nothing. An empty list then fails at the
        // last assertion, where get(-1) throws.
        for (int i = 1; i < transferred.size(); i++) {
            assertTrue(transferred.get(i) > transferred.get(i - 1));
        }
        assertEquals(out.size(), entity.getContentLength());
        assertEquals(entity.getContentLength(), (long) transferred.get(transferred.size() - 1));
    }
}
