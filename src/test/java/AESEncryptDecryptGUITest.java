/*
 * Tests a Swing AES tool end to end by calling its main method and operating its real windows.
 * Every component read or action goes through edt, which runs it on the event dispatch thread, and
 * windows that appear later are found by polling through waitFor. Each test gets a fresh main
 * window from start, and disposeWindows closes every window afterwards. Results are checked
 * against a separate AES/ECB/PKCS5Padding decryption that uses the Base64 key shown in the key
 * field. Components are found by type and position or by exact button text, so the order of fields
 * and areas in each window matters.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// Drives the real windows of the program, started as main starts them, under Xvfb.
public class AESEncryptDecryptGUITest {
    /**
     * Accented Latin, Cyrillic and the euro sign make the round trips below fail unless the
     * program encodes and decodes the text as UTF-8.
     */
    private static final String TEXT = "Hello, Grüße, мир €";

    /**
     * Gives each test a fresh directory for its file and the sibling files the program writes.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Window main;
    private JTextField key;
    private JTextArea input;
    private JTextArea output;

    @Before
    public void start() throws Exception {
        AESEncryptDecryptGUI.main(new String[0]);
        main = window("AES Encrypt Decrypt");
        // Relies on tree order: the key is the first text field, input is the first text area and
        // output is the second.
        key = all(main, JTextField.class).get(0);
        input = all(main, JTextArea.class).get(0);
        output = all(main, JTextArea.class).get(1);
    }

    @After
    public void disposeWindows() throws Exception {
        // Disposes dialogs and decrypt windows left open by a failed test too, so lookups by title
        // in the next test find only its own windows.
        edt(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
            return null;
        });
    }

    @Test
    public void generateKeyGivesANew256BitKey() throws Exception {
        click(main, "Generate Key");
        String first = text(key);
        // 32 bytes are 11 Base64 groups of 4 characters, the last padded with one '=', giving 44.
        assertEquals(44, first.length());
        assertEquals(32, Base64.getDecoder().decode(first).length);
        click(main, "Generate Key");
        // Two random 256-bit keys would match with chance 2^-256, so inequality shows each click
        // makes a new key.
        assertNotEquals(first, text(key));
    }

    @Test
    public void encryptButtonAndMenuEncryptTheInput() throws Exception {
        click(main, "Generate Key");
        String cipherText = encrypt(TEXT);
        // Decrypting independently proves the output is Base64 of the AES ciphertext of the UTF-8
        // bytes.
        assertArrayEquals(TEXT.getBytes(StandardCharsets.UTF_8), decrypt(Base64.getDecoder().decode(cipherText)));
        set(output, "");
        // ECB with the same key and input always gives the same ciphertext, so the menu item must
        // rewrite the cleared output with exactly the button's result.
        click(main, "Encrypt Text");
        assertEquals(cipherText, text(output));
    }

    @Test
    public void decryptWindowDecryptsWithTheMainKey() throws Exception {
        click(main, "Generate Key");
        String cipherText = encrypt(TEXT);
        click(main, "Decrypt Text");
        Window decryptWindow = window("AES Decrypt");
        List<JTextArea> areas = all(decryptWindow, JTextArea.class);
        set(areas.get(0), cipherText);
        // In the decrypt window the first area is the cipher text and the second is the result.
        click(decryptWindow, "Decrypt");
        assertEquals(TEXT, text(areas.get(1)));
    }

    @Test
    public void encryptFileAndDecryptFileWriteBesideTheFile() throws Exception {
        // 1000 bytes is not a multiple of the 16-byte block, so padding is exercised: the
        // ciphertext is 63 blocks, 1008 bytes.
        byte[] content = new byte[1000];
        new Random().nextBytes(content);
        File file = folder.newFile("data.bin");
        Files.write(file.toPath(), content);
        click(main, "Generate Key");

        chooseFile("Encrypt File", file, "Encryption Complete");
        // Decrypting this file appends "_decrypted" in turn, giving data.bin_encrypted_decrypted.
        File encrypted = new File(file.getPath() + "_encrypted");
        assertArrayEquals(content, decrypt(Files.readAllBytes(encrypted.toPath())));

        chooseFile("Decrypt File", encrypted, "Decryption Complete");
        assertArrayEquals(content, Files.readAllBytes(new File(encrypted.getPath() + "_decrypted").toPath()));
    }

    @Test
    public void clipboardAndClearButtonsInBothWindows() throws Exception {
        checkClipboardAndClear(main, input, output);
        click(main, "Decrypt Text");
        Window decryptWindow = window("AES Decrypt");
        List<JTextArea> areas = all(decryptWindow, JTextArea.class);
        checkClipboardAndClear(decryptWindow, areas.get(0), areas.get(1));
    }

    @Test
    public void aboutCreatorShowsItsMessage() throws Exception {
        clickLater(main, "About Creator");
        Window about = window("About Creator");
        String message = edt(() -> String.valueOf(all(about, JOptionPane.class).get(0).getMessage()));
        assertTrue(message, message.startsWith("Created by"));
    }

    @Test
    public void badKeyOrCipherTextLeavesTheOutputAndWindowAsTheyWere() throws Exception {
        set(output, "before");
        // The key field has not been filled by Generate Key here, and encrypting must then leave
        // the output untouched.
        encrypt(TEXT);
        assertEquals("before", text(output));

        click(main, "Generate Key");
        click(main, "Decrypt Text");
        Window decryptWindow = window("AES Decrypt");
        List<JTextArea> areas = all(decryptWindow, JTextArea.class);
        set(areas.get(0), "not Base64!");
        set(areas.get(1), "before");
        click(decryptWindow, "Decrypt");
        assertEquals("before", text(areas.get(1)));
        // Neither failure may close a window.
        assertTrue(main.isShowing() && decryptWindow.isShowing());
    }

    /**
     * Clear Input runs before Paste Input so the restored text can only have come from the
     * clipboard.
     */
    private void checkClipboardAndClear(Window window, JTextArea in, JTextArea out) throws Exception {
        set(in, "input text");
        set(out, "output text");
        click(window, "Copy Input");
        assertEquals("input text", clipboard());
        click(window, "Clear Input");
        assertEquals("", text(in));
        click(window, "Paste Input");
        assertEquals("input text", text(in));
        click(window, "Copy Output");
        assertEquals("output text", clipboard());
        click(window, "Clear Output");
        assertEquals("", text(out));
    }

    // Clicks a File menu item, picks the file in its chooser and closes the message that follows.
    private void chooseFile(String item, File file, String messageTitle) throws Exception {
        clickLater(main, item);
        // The chooser dialog is found by scanning showing windows for a JFileChooser rather than
        // by title.
        JFileChooser chooser = waitFor(() -> {
            for (Window w : Window.getWindows()) {
                List<JFileChooser> choosers = all(w, JFileChooser.class);
                if (w.isShowing() && !choosers.isEmpty()) {
                    return choosers.get(0);
                }
            }
            return null;
        });
        edt(() -> {
            chooser.setSelectedFile(file);
            // Acts like pressing the approve button: the chooser closes and the program goes on
            // with the file.
            chooser.approveSelection();
            return null;
        });
        // Waiting for the completion message means the output file is read only after the program
        // reports it done.
        Window message = window(messageTitle);
        edt(() -> {
            // Closing the modal message lets the click queued by clickLater finish.
            message.dispose();
            return null;
        });
    }

    private String encrypt(String text) throws Exception {
        set(input, text);
        // Exact text matching keeps this button apart from the "Encrypt Text" menu item.
        click(main, "Encrypt");
        return text(output);
    }

    private byte[] decrypt(byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // ECB takes no IV; the 32 decoded key bytes select AES-256.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Base64.getDecoder().decode(text(key)), "AES"));
        return cipher.doFinal(data);
    }

    private static String clipboard() throws Exception {
        // The cast assumes the clipboard holds text; getData throws if no string flavor is
        // available.
        return edt(() -> (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
    }

    private static void click(Component root, String text) throws Exception {
        edt(() -> {
            // doClick runs the listeners at once on the event thread, so their effects are in
            // place when click returns, unless one opens a modal dialog.
            button(root, text).doClick();
            return null;
        });
    }

    // For items that open a modal dialog: the click must not hold up the test.
    private static void clickLater(Component root, String text) throws Exception {
        // Only the click is queued; finding the button still waits on the event thread.
        AbstractButton button = edt(() -> button(root, text));
        SwingUtilities.invokeLater(button::doClick);
    }

    private static AbstractButton button(Component root, String text) {
        for (AbstractButton b : all(root, AbstractButton.class)) {
            // Menus are skipped so a menu whose title equals an item's text is never clicked in
            // its place.
            if (!(b instanceof JMenu) && text.equals(b.getText())) {
                return b;
            }
        }
        throw new AssertionError("no button or menu item " + text);
    }

    private static void set(JTextComponent field, String text) throws Exception {
        edt(() -> {
            field.setText(text);
            return null;
        });
    }

    private static String text(JTextComponent field) throws Exception {
        return edt(field::getText);
    }

    // Components under root in order, menu items included.
    private static <T> List<T> all(Component root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        // A JMenu keeps its items in its popup rather than as children, so getMenuComponents is
        // how items under the menu bar are reached; pre-order recursion gives the order that
        // get(0) and get(1) rely on.
        Component[] children = root instanceof JMenu ? ((JMenu) root).getMenuComponents()
                : root instanceof Container ? ((Container) root).getComponents() : new Component[0];
        for (Component child : children) {
            found.addAll(all(child, type));
        }
        return found;
    }

    private static Window window(String title) throws Exception {
        return waitFor(() -> {
            for (Window w : Window.getWindows()) {
                // Only frames and dialogs have titles; other windows get null and never match.
                String t = w instanceof Frame ? ((Frame) w).getTitle() : w instanceof Dialog ? ((Dialog) w).getTitle() : null;
                // Disposed or hidden windows stay in getWindows, so isShowing filters them out.
                if (w.isShowing() && title.equals(t)) {
                    return w;
                }
            }
            return null;
        });
    }

    private static <T> T waitFor(Callable<T> find) throws Exception {
        // 200 tries 50 ms apart give about 10 seconds before failing.
        for (int i = 0; i < 200; i++) {
            T found = edt(find);
            if (found != null) {
                return found;
            }
            // Sleeping on the test thread, not the event thread, lets the program keep building
            // its windows.
            Thread.sleep(50);
        }
        throw new AssertionError("timed out waiting for a window");
    }

    private static <T> T edt(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<>(call);
        // invokeAndWait throws if called on the event thread itself, so these helpers serve only
        // the test thread; task.get returns the result or rethrows the Callable's exception
        // wrapped in ExecutionException.
        SwingUtilities.invokeAndWait(task);
        return task.get();
    }
}
