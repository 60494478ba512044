/*
 * Runs complete save-related flows in a live viewer and checks what they leave behind. Each test
 * starts ViewerActivity through SaveHarness with its own run options, fills controls, and starts a
 * job by pressing a button or by paging past the last page. It then polls until the job ends and
 * inspects the result: files under the StaticVariables work directories, ResultData paths, PDFs
 * opened with PDFBox, or a second session that reads the data back. The saved helper is the common
 * end condition for saves that use the next-document dialog. Encrypted tests share KEY between the
 * viewer and the test's own ClipCryptographer so output can be decoded.
 */
package kr.co.welnonor.eform.save;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import kr.co.welnonor.eform.R;
import kr.co.welnonor.eform.ViewerActivity;
import kr.co.welnonor.eform.ViewerHarness;
import kr.co.welnonor.eform.information.ResultData;
import kr.co.welnonor.eform.information.StaticVariables;
import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.document.complete.control.dropdownselect.DropDownSelect;
import kr.co.welnonor.eform.viewer.document.complete.control.textedit.AbstractTextEdit;
import kr.co.welnonor.eform.viewer.util.CommonUtility;
import kr.co.welnonor.eform.viewer.util.crypto.ClipCryptographer;

/** The save, temp save, form-data and print jobs on the sample set and samples/save.epp, from the start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveJobsTest {

    /**
     * Used both as the viewer's secureKey and as the key for decoding in the test, so both sides
     * must use this same value.
     */
    static final String KEY = "0123456789abcdef";

    /**
     * Ends on either outcome: the next-document dialog showing, or an error text appearing.
     * Callers expecting success must also assert errorText is null, and the failure test relies on
     * the error side. The return value is idleUntil's own.
     */
    static boolean saved(ViewerActivity activity, EFormViewer viewer) {
        return ViewerHarness.idleUntil(() -> viewer.getSaveManager().getNextDocumentOpenDialog().isShowing()
                || ViewerHarness.errorText(activity) != null, 60000);
    }

    /** The start's sample set: the filled Application form saves, then Consent opens. */
    @Test
    public void saveWritesDataXmlImagesAndPdfThenOpensTheNextForm() throws Exception {
        // useSaveConfirmDialog true overrides the harness default, so a confirm dialog must be
        // answered before the save runs. The image and PDF options set JPEG output, user and owner
        // passwords, and user-permissions 4.
        String runOption = SaveHarness.runOption("dataXmlSaveAsFileOnSave", true, "returnImageOnSave", true,
                "useNextDocumentOpenDialogAfterSave", true, "useSaveConfirmDialog", true, "imageSaveOption", "{\"encode\":\"jpeg\",\"quality\":80,\"dpi\":72}",
                "pdfSaveOption", "{\"save-pdf\":{\"save\":true},\"password\":{\"user\":\"u1\",\"owner\":\"o1\"},\"user-permissions\":4}");
        // The sample set is read as-is, so its form names, such as Consent, and its control ids
        // text_name and dropdown_plan come from that file.
        String fos = new String(Files.readAllBytes(new File(SaveHarness.SAMPLES, "sample-set.fos").toPath()), StandardCharsets.UTF_8);
        ViewerActivity activity = SaveHarness.start(runOption, fos);
        EFormViewer viewer = ViewerHarness.viewer(activity);
        ((AbstractTextEdit) SaveHarness.control(viewer, "text_name")).setValue("Hong Gildong", true, true);
        ((DropDownSelect) SaveHarness.control(viewer, "dropdown_plan")).setValue("premium", true, true);
        SaveHarness.click(activity, R.id.save_button);
        // This is the save confirm dialog enabled above. Pressing confirm is what starts the save.
        assertTrue(ViewerHarness.idleUntil(() -> !SaveHarness.shownDialogs(viewer).isEmpty(), 30000));
        SaveHarness.clickShownDialogs(viewer, "confirm");
        assertTrue(saved(activity, viewer));
        assertNull(ViewerHarness.errorText(activity));

        ResultData result = viewer.getResultData();
        String xml = new String(Files.readAllBytes(new File(result.getDataXmlPath()).toPath()), StandardCharsets.UTF_8);
        // Values are written inside CDATA in elements named after the fields.
        assertTrue(xml, xml.contains("<name><![CDATA[Hong Gildong]]></name>") && xml.contains("<plan><![CDATA[premium]]></plan>"));
        ArrayList<String> images = result.getImagePath();
        // Two image paths are expected, and the PDF below is expected to have two pages as well.
        assertEquals(2, images.size());
        java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(new File(images.get(0)));
        // The first image must carry the .jpeg extension from the encode option and measure 595 by
        // 842 pixels under the dpi of 72 given above.
        assertTrue(images.get(0).endsWith(".jpeg") && image.getWidth() == 595 && image.getHeight() == 842);
        // ResultData's pdfPath field is read by reflection. The PDF opens only with the user
        // password u1.
        try (PDDocument pdf = Loader.loadPDF(new File((String) ReflectionHelpers.getField(result, "pdfPath")), "u1")) {
            assertEquals(2, pdf.getNumberOfPages());
            assertFalse(pdf.getCurrentAccessPermission().canModify());
            String text = new PDFTextStripper().getText(pdf);
            // The PDF text is checked for Premium, the text the page shows, while the data XML
            // holds the stored value premium.
            assertTrue(text, text.contains("Hong Gildong") && text.contains("Premium"));
        }

        // Confirming the next-document dialog loads the set's next form.
        ViewerHarness.clickDialogButton(viewer.getSaveManager().getNextDocumentOpenDialog(), "confirm");
        assertTrue(ViewerHarness.waitForLoad(activity, 60000));
        assertEquals("Consent", viewer.getFOSFinder().getCurrentForm().getName());
    }

    /** save.epp with its last page left out of export, saved as PDF with a user password only. */
    @Test
    public void pdfWithOnlyAUserPasswordIsEncryptedAndEndsWithTheLastExportedPage() throws Exception {
        // A copy in the cache directory with except-current-page-from-export-target added to Page
        // 2. If the exact text name="Page 2" is not found, the copy is unchanged and the page
        // count check fails.
        File epp = new File(RuntimeEnvironment.getApplication().getCacheDir(), "save-p2-unexported.epp");
        Files.write(epp.toPath(), new String(Files.readAllBytes(new File(SaveHarness.SAMPLES, "save.epp").toPath()), StandardCharsets.UTF_8)
                .replace("name=\"Page 2\"", "name=\"Page 2\" except-current-page-from-export-target=\"True\"").getBytes(StandardCharsets.UTF_8));
        String runOption = SaveHarness.runOption("useNextDocumentOpenDialogAfterSave", true,
                "pdfSaveOption", "{\"save-pdf\":{\"save\":true},\"password\":{\"user\":\"u1\"}}");
        // The FOS is pointed at the edited copy by replacing the sample path. twoForms gives the
        // next-document dialog that saved waits for.
        ViewerActivity activity = SaveHarness.start(runOption, SaveHarness.fos("useronly", "", true).replace(new File(SaveHarness.SAMPLES, "save.epp").toString(), epp.toString()));
        EFormViewer viewer = ViewerHarness.viewer(activity);
        SaveHarness.fill(viewer, "Hong", "0101234", "1");
        SaveHarness.click(activity, R.id.save_button);
        assertTrue(saved(activity, viewer));
        assertNull(ViewerHarness.errorText(activity));

        File pdfFile = new File((String) ReflectionHelpers.getField(viewer.getResultData(), "pdfPath"));
        try (PDDocument pdf = Loader.loadPDF(pdfFile, "u1")) {
            assertTrue(pdf.isEncrypted());
            // A single page means Page 2 was left out of the export.
            assertEquals(1, pdf.getNumberOfPages());
        }
    }

    @Test
    public void forcedSaveOnTheLastPageReturnsTheDataXmlEncryptedAndItOpensAgainWithTheKey() throws Exception {
        // With forceSaveToPerformBeforeMovingToTheNextDocument set, paging past the last page
        // saves without the save button. secureSave and compressionSave make the returned data XML
        // compressed and encrypted.
        String runOption = SaveHarness.runOption("forceSaveToPerformBeforeMovingToTheNextDocument", true,
                "useNextDocumentOpenDialogAfterSave", true, "secureKey", KEY, "secureSave", true, "compressionSave", true);
        ViewerActivity activity = SaveHarness.start(runOption, SaveHarness.fos("forced", "", true));
        EFormViewer viewer = ViewerHarness.viewer(activity);
        SaveHarness.fill(viewer, "Hong", "0101234", "1");
        // Going to the last page and then one page further asks for the next document, which
        // triggers the forced save.
        viewer.getViewFlipper().moveToLastPage();
        viewer.getViewFlipper().moveToNextPage();
        assertTrue(saved(activity, viewer));

        String data = viewer.getResultData().getDataXml();
        // The returned data is checked only for its prefix CPPUBLIC_ here. It is then decoded in
        // the reverse of the order it was written.
        assertTrue(data, data.startsWith("CPPUBLIC_"));
        android.content.Context context = RuntimeEnvironment.getApplication();
        // Compression is gzip in base64, then encrypted.
        byte[] gzip = Base64.decode(new ClipCryptographer(KEY, CommonUtility.getMacAddress(context), context).decode(data.getBytes()), Base64.DEFAULT);
        String xml = new String(new GZIPInputStream(new ByteArrayInputStream(gzip)).readAllBytes(), StandardCharsets.UTF_8);
        // save.epp's data XML uses the element Name, unlike the name element in the sample set.
        assertTrue(xml, xml.contains("<Name><![CDATA[Hong]]></Name>"));

        // The saved data opens again with the same key as the form data of a new session.
        File saved = new File(context.getCacheDir(), "forced.dat");
        // Written as UTF-8 text so that the second session reads it as local form data.
        Files.write(saved.toPath(), data.getBytes(StandardCharsets.UTF_8));
        // The new session sets only secureKey. Getting Hong back shows the key alone is enough to
        // read the encrypted, compressed data.
        ViewerActivity again = SaveHarness.start(SaveHarness.runOption("secureKey", KEY), SaveHarness.fos("again", "<form-data type='local'>" + saved + "</form-data>", false));
        assertEquals("Hong", ((AbstractTextEdit) SaveHarness.control(ViewerHarness.viewer(again), "name")).getValue());
    }

    /** Typed text holding the CDATA end marker is saved as well-formed data XML that keeps it. */
    @Test
    public void savedDataXmlKeepsTextHoldingTheCdataEndMarker() throws Exception {
        String runOption = SaveHarness.runOption("dataXmlSaveAsFileOnSave", true, "useNextDocumentOpenDialogAfterSave", true);
        ViewerActivity activity = SaveHarness.start(runOption, SaveHarness.fos("cdata", "", true));
        EFormViewer viewer = ViewerHarness.viewer(activity);
        // The name holds ]]>, which cannot appear inside a single CDATA section.
        SaveHarness.fill(viewer, "a]]>b", "0101234", "1");
        SaveHarness.click(activity, R.id.save_button);
        assertTrue(saved(activity, viewer));
        // DOM parsing throws on XML that is not well-formed.
        org.w3c.dom.Document xml = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File(viewer.getResultData().getDataXmlPath()));
        // getTextContent joins every text and CDATA node under Name, so the check passes however
        // the writer split the value.
        assertEquals("a]]>b", xml.getElementsByTagName("Name").item(0).getTextContent());
    }

    @Test
    public void nextDocumentDialogSaveWritesPngAndTheTempDocumentAndOpensTheNextForm() throws Exception {
        // There is no next-document dialog option and no forced save here, so paging past the last
        // page shows the dialog whose save button is pressed below.
        String runOption = SaveHarness.runOption("dataXmlSaveAsFileOnSave", true, "returnTempDocumentOnSave", true, "returnImageOnSave", true);
        ViewerActivity activity = SaveHarness.start(runOption, SaveHarness.fos("nextdialog", "", true));
        EFormViewer viewer = ViewerHarness.viewer(activity);
        SaveHarness.fill(viewer, "Hong", "0101234", "1");
        viewer.getViewFlipper().moveToLastPage();
        viewer.getViewFlipper().moveToNextPage();
        SaveHarness.clickShownDialogs(viewer, "save");
        // f2 is the second form that twoForms adds. Waiting for both its name and a finished load
        // avoids checking files mid-switch.
        assertTrue(ViewerHarness.idleUntil(() -> "f2".equals(viewer.getFOSFinder().getCurrentForm().getName()) && ViewerHarness.isLoaded(activity), 60000));
        assertTrue(new File(StaticVariables.FORM_VIEW_WORK_DATA_DIRECTORY, "nextdialog.xml").isFile());
        // PNG by default, at 150 dpi: 210 mm wide.
        assertEquals(1240, javax.imageio.ImageIO.read(new File(StaticVariables.FORM_VIEW_WORK_DIRECTORY, "nextdialog_0.png")).getWidth());
        // The temp document is written to the temp directory under the fileName parameter as
        // nextdialog.ept.
        String temp = new String(Files.readAllBytes(new File(StaticVariables.FORM_VIEW_WORK_TEMP_DIRECTORY, "nextdialog.ept").toPath()), StandardCharsets.UTF_8);
        assertTrue(temp, temp.contains("Hong"));
    }

    @Test
    public void tempSaveIsEncryptedAndResumesAtTheNextOpen() throws Exception {
        // checkTempSaveFileWhenDocumentLoad makes the next open offer the temp file. The secure
        // and compressed temp save settings decide the file's prefix and name checked below.
        String runOption = SaveHarness.runOption("checkTempSaveFileWhenDocumentLoad", true, "secureKey", KEY,
                "secureTempSave", true, "compressionTempSave", true);
        String fos = SaveHarness.fos("resume", "", false);
        ViewerActivity activity = SaveHarness.start(runOption, fos);
        EFormViewer viewer = ViewerHarness.viewer(activity);
        SaveHarness.fill(viewer, "Kim", "0107777", "1");
        SaveHarness.click(activity, R.id.temp_save_button);
        // A temp save closes the activity, so isFinishing marks its end.
        assertTrue(ViewerHarness.idleUntil(activity::isFinishing, 60000));
        // With these options the temp file is resume.eptz rather than .ept.
        File temp = new File(StaticVariables.FORM_VIEW_WORK_TEMP_DIRECTORY, "resume.eptz");
        assertTrue(new String(Files.readAllBytes(temp.toPath()), StandardCharsets.UTF_8).startsWith("CPPUBLIC_"));

        // The same options and FOS are used so the new session finds the same temp file. 0 is
        // passed instead of the harness's 60000, and the dialog is waited for by hand below.
        ViewerActivity again = ViewerHarness.start(ViewerHarness.extrasIntent(runOption, fos), 0).get();
        EFormViewer resumed = ViewerHarness.viewer(again);
        // The UI manager may still be null at first, so it is checked before reading dialogs.
        assertTrue(ViewerHarness.idleUntil(() -> resumed.getUIManager() != null && SaveHarness.shownDialogs(resumed).length() > 0, 30000));
        // Choosing loadTempFile reloads the document from the temp save.
        SaveHarness.clickShownDialogs(resumed, "loadTempFile");
        assertTrue(ViewerHarness.waitForLoad(again, 60000));
        assertEquals("Kim", ((AbstractTextEdit) SaveHarness.control(resumed, "name")).getValue());
    }

    /** A control tagged [JOB=PAT] that holds a value makes the temp save a patient's temp save. */
    @Test
    public void tempSaveWithAFilledPatientJobControlIsAPatientTempSave() throws Exception {
        // The tag is added to the name control by text replacement in a temporary copy that is
        // deleted when the JVM exits.
        File sample = new File(SaveHarness.SAMPLES, "save.epp");
        File form = File.createTempFile("patient", ".epp");
        form.deleteOnExit();
        String epp = new String(Files.readAllBytes(sample.toPath()), StandardCharsets.UTF_8);
        Files.write(form.toPath(), epp.replace("id=\"name\"", "id=\"name\" tag=\"[JOB=PAT]\"").getBytes(StandardCharsets.UTF_8));
        String fos = SaveHarness.fos("patient", "", false).replace(sample.toString(), form.toString());
        // No extra options: only the harness defaults apply.
        ViewerActivity activity = SaveHarness.start(SaveHarness.runOption(), fos);
        EFormViewer viewer = ViewerHarness.viewer(activity);
        SaveHarness.fill(viewer, "Kim", "0107777", "1");
        SaveHarness.click(activity, R.id.temp_save_button);
        assertTrue(ViewerHarness.idleUntil(activity::isFinishing, 60000));
        String saved = new String(Files.readAllBytes(new File(StaticVariables.FORM_VIEW_WORK_TEMP_DIRECTORY, "patient.ept").toPath()), StandardCharsets.UTF_8);
        // The tagged control holds Kim, so the temp document records the state PatientTempSave.
        assertTrue(saved.contains("document-state=\"PatientTempSave\""));
    }

    @Test
    public void autoTempSaveAndTempSave2WriteTheTempDocument() throws Exception {
        // The automatic temp save repeats every second.
        String runOption = SaveHarness.runOption("autoTempSave", true, "autoTempSaveTimeInSecond", 1);
        ViewerActivity activity = SaveHarness.start(runOption, SaveHarness.fos("auto", "", false));
        EFormViewer viewer = ViewerHarness.viewer(activity);
        SaveHarness.fill(viewer, "Park", "0105555", "1");
        File temp = new File(StaticVariables.FORM_VIEW_WORK_TEMP_DIRECTORY, "auto.ept");
        // The timer's first save may come before the fill, and a save may still be writing.
        assertTrue(ViewerHarness.idleUntil(() -> {
            // A missing or half-written file raises IOException, which counts as not yet saved so
            // polling continues.
            try {
                return new String(Files.readAllBytes(temp.toPath()), StandardCharsets.UTF_8).contains("Park");
            } catch (IOException e) {
                return false;
            }
        }, 30000));

        // Deleted so that the next read can only see what temp save 2 writes.
        temp.delete();
        SaveHarness.click(activity, R.id.temp_save_2_button);
        assertTrue(ViewerHarness.idleUntil(activity::isFinishing, 60000));
        String saved = new String(Files.readAllBytes(temp.toPath()), StandardCharsets.UTF_8);
        // The temp save 2 document is marked TempSave2 and keeps the filled value.
        assertTrue(saved, saved.contains("TempSave2") && saved.contains("Park"));
    }

    @Test
    public void formDataFillsTheControlsInlineFromAFileAndFromAUrl() throws Exception {
        // The same document is served three ways: Name and Fruit fill the name and fruit controls,
        // and Fruit 1 is the dropdown value checked later.
        String data = "<?xml version=\"1.0\" encoding=\"utf-8\"?><form-data><Name>Lee</Name><Phone>0109999</Phone><Fruit>1</Fruit></form-data>";
        File local = new File(RuntimeEnvironment.getApplication().getCacheDir(), "data.xml");
        Files.write(local.toPath(), data.getBytes(StandardCharsets.UTF_8));
        // Binds to loopback on port 0, so the system picks a free port. The port is read back
        // below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/data", exchange -> {
            byte[] body = data.getBytes(StandardCharsets.UTF_8);
            // The response length is set to the exact byte count before the body is written.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            // The XML declaration is cut off for the inline case, since it cannot sit inside the
            // FOS. The URL case uses the port the server actually got.
            String[] formData = {"<form-data type='data'>" + data.substring(data.indexOf("?>") + 2) + "</form-data>",
                    "<form-data type='local'>" + local + "</form-data>",
                    "<form-data type='url'>http://127.0.0.1:" + server.getAddress().getPort() + "/data</form-data>"};
            for (String element : formData) {
                ViewerActivity activity = SaveHarness.start(SaveHarness.runOption(), SaveHarness.fos("loaded", element, false));
                EFormViewer viewer = ViewerHarness.viewer(activity);
                assertNull(ViewerHarness.errorText(activity));
                // The element string is the assertion message, so a failure shows which variant
                // broke.
                assertEquals(element, "Lee 1", ((AbstractTextEdit) SaveHarness.control(viewer, "name")).getValue()
                        + " " + ((DropDownSelect) SaveHarness.control(viewer, "fruit")).getValue());
            }
        } finally {
            // Stopped in finally with no delay, so a failing assertion does not leave the port
            // bound.
            server.stop(0);
        }
    }

    /** Inline form data may hold an element named like a FOS tag; it is data, not a parameter. */
    @Test
    public void inlineFormDataWithAParamElementLoads() throws Exception {
        // The outer form-data is the FOS element and the inner one is the data itself. The param
        // element inside it must stay data, and loading must still give Lee.
        String element = "<form-data type='data'><form-data><Name>Lee</Name><param>x</param></form-data></form-data>";
        ViewerActivity activity = SaveHarness.start(SaveHarness.runOption(), SaveHarness.fos("param", element, false));
        assertNull(ViewerHarness.errorText(activity));
        assertEquals("Lee", ((AbstractTextEdit) SaveHarness.control(ViewerHarness.viewer(activity), "name")).getValue());
    }

    @Test
    public void printButtonReportsPrintComplete() throws Exception {
        // With the print confirm dialog off, the print button prints at once.
        ViewerActivity activity = SaveHarness.start(SaveHarness.runOption("usePrintConfirmDialog", false), SaveHarness.fos("print", "", false));
        EFormViewer viewer = ViewerHarness.viewer(activity);
        SaveHarness.click(activity, R.id.print_button);
        String complete = activity.getString(R.string.clip_eform_dialog_print_complete_message);
        // The expected text is taken from the app's string resource, so it matches the current
        // locale.
        assertTrue(ViewerHarness.idleUntil(() -> SaveHarness.shownDialogs(viewer).contains(complete), 30000));
    }

    /** A user password with the permissions given as a word: the save reports the failure and writes no unencrypted PDF. */
    @Test
    public void pdfSaveOptionWithABadPermissionFailsTheSave() throws Exception {
        // user-permissions is given as the word print, where the first test gives a number.
        // Together with the user password, this makes the save report an error.
        String runOption = SaveHarness.runOption("useNextDocumentOpenDialogAfterSave", true,
                "pdfSaveOption", "{\"save-pdf\":{\"save\":true},\"password\":{\"user\":\"u1\"},\"user-permissions\":\"print\"}");
        ViewerActivity activity = SaveHarness.start(runOption, SaveHarness.fos("badpermission", "", true));
        EFormViewer viewer = ViewerHarness.viewer(activity);
        SaveHarness.fill(viewer, "Hong", "0101234", "1");
        SaveHarness.click(activity, R.id.save_button);
        // saved also ends on an error text, which is the outcome expected here.
        assertTrue(saved(activity, viewer));
        String error = ViewerHarness.errorText(activity);
        assertTrue(error, error != null && error.contains(activity.getString(R.string.clip_eform_error_code_0218)));
        // No PDF is left under the fileName parameter's name after the failure.
        assertFalse(new File(StaticVariables.FORM_VIEW_WORK_DIRECTORY, "badpermission.pdf").exists());
    }
}
