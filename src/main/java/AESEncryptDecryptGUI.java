/*
 * Builds a Swing window that encrypts text and files with AES, using a Base64 key that is typed or
 * generated into a shared key field. Text encryption takes the UTF-8 bytes of the input area,
 * encrypts them and shows the ciphertext as Base64 in the output area. A separate window opened
 * from the Decrypt menu decodes that Base64 and decrypts it back to UTF-8 text. File encryption
 * and decryption read a whole chosen file, run the same cipher and write the result beside it
 * under a suffixed name. Every crypto action rebuilds the key from the key field at the moment of
 * the click, and failures are printed to standard error, leaving the output unchanged.
 */
import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

class AESEncryptDecryptGUI {
    /**
     * Holds the Base64 key read by every encrypt and decrypt action, including those in the
     * separate decryption windows, so editing it changes what later clicks in any window use.
     */
    private JTextField keyTextField;
    /**
     * Source of plaintext for the main window; its text is turned into UTF-8 bytes before
     * encryption.
     */
    private JTextArea inputTextArea;
    /**
     * Receives the Base64 ciphertext; apart from copying, the code writes to it and never reads it
     * back.
     */
    private JTextArea outputTextArea;
    
    /**
     * Builds and shows the main frame and wires each button and menu item to a private helper;
     * main makes it run on the Swing event thread.
     */
    public AESEncryptDecryptGUI() {
        // Create the main window
        JFrame frame = new JFrame("AES Encrypt Decrypt");
        frame.setLayout(new BorderLayout());

        // Create and configure the UI components
        keyTextField = new JTextField();
        inputTextArea = new JTextArea();
        outputTextArea = new JTextArea();

        JButton encryptButton = new JButton("Encrypt");
        JButton generateKeyButton = new JButton("Generate Key");
        JButton clearInputButton = new JButton("Clear Input");
        JButton clearOutputButton = new JButton("Clear Output");
        JButton copyInputButton = new JButton("Copy Input");
        JButton copyOutputButton = new JButton("Copy Output");
        JButton pasteInputButton = new JButton("Paste Input");

        // Set up button actions
        encryptButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                encryptAndDecryptText(true); // Encrypt text
            }
        });

        generateKeyButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                generateKey();
            }
        });

        clearInputButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                inputTextArea.setText("");
            }
        });

        clearOutputButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                outputTextArea.setText("");
            }
        });

        copyInputButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                copyToClipboard(inputTextArea.getText());
            }
        });

        copyOutputButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                copyToClipboard(outputTextArea.getText());
            }
        });

        pasteInputButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The clipboard helper returns an empty string when the clipboard holds no text,
                // so pasting then clears the input area instead of leaving it as it was.
                inputTextArea.setText(getFromClipboard());
            }
        });

        // Set up the layout
        JPanel keyPanel = new JPanel(new BorderLayout());
        JPanel inputPanel = new JPanel(new BorderLayout());
        JPanel outputPanel = new JPanel(new BorderLayout());
        JPanel buttonPanel = new JPanel(); // Panel for buttons

        // A generated key is 32 bytes, and 32 bytes Base64-encode to 44 characters (ten full
        // 3-byte groups plus one 2-byte group padded with one '='), which is the length this label
        // asks for.
        keyPanel.add(new JLabel("Enter Key (Base64 Encoded, input 44 sumbols , 256b key):"), BorderLayout.NORTH);
        keyPanel.add(keyTextField, BorderLayout.CENTER);
        keyPanel.add(generateKeyButton, BorderLayout.EAST);

        inputPanel.add(new JLabel("Input Text:"), BorderLayout.NORTH);
        inputTextArea.setLineWrap(true);
        inputTextArea.setWrapStyleWord(true);
        inputPanel.add(new JScrollPane(inputTextArea), BorderLayout.CENTER);
        inputPanel.add(clearInputButton, BorderLayout.WEST);
        inputPanel.add(copyInputButton, BorderLayout.SOUTH);
        inputPanel.add(pasteInputButton, BorderLayout.EAST);

        outputPanel.add(new JLabel("Encrypt Text:"), BorderLayout.NORTH);
        outputTextArea.setLineWrap(true);
        outputTextArea.setWrapStyleWord(true);
        outputPanel.add(new JScrollPane(outputTextArea), BorderLayout.CENTER);
        outputPanel.add(clearOutputButton, BorderLayout.WEST);
        outputPanel.add(copyOutputButton, BorderLayout.SOUTH);

        buttonPanel.add(encryptButton);

        // Stacks the key, input and output panels top to bottom, while the frame's south edge
        // keeps the Encrypt button visible.
        Box vbox = Box.createVerticalBox();
        vbox.add(keyPanel);
        vbox.add(inputPanel);
        vbox.add(outputPanel);

        frame.add(vbox, BorderLayout.CENTER);
        frame.add(buttonPanel, BorderLayout.SOUTH);
        
        // Set the frame size and make it visible
        frame.setSize(800, 500);
        // Closing the main window ends the whole program, including any decryption windows still
        // open.
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
        
        // Create the menu bar
		JMenuBar menuBar = new JMenuBar();

		// Create menus
		JMenu encryptMenu = new JMenu("Encrypt");
		JMenu decryptMenu = new JMenu("Decrypt");
		JMenu fileMenu = new JMenu("File");
        JMenu aboutMenu = new JMenu("About us");
		// Create menu items
		JMenuItem encryptMenuItem = new JMenuItem("Encrypt Text");
		JMenuItem decryptMenuItem = new JMenuItem("Decrypt Text");
		JMenuItem encryptFileMenuItem = new JMenuItem("Encrypt File");
		JMenuItem decryptFileMenuItem = new JMenuItem("Decrypt File");
        JMenuItem aboutMenuItem = new JMenuItem("About Creator");

		// Set action listeners for menu items
		encryptMenuItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				encryptAndDecryptText(true); // Encrypt text
			}
		});

		// Each click opens a new, independent decryption window rather than reusing an earlier
		// one.
		decryptMenuItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				createDecryptionWindow();
			}
		});
        aboutMenuItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				showAboutDialog(); // Show "About" dialog
			}
		});

		encryptFileMenuItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				encryptFile(); // Encrypt file
			}
		});

		decryptFileMenuItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				decryptFile(); // Decrypt file
			}
		});

		// Add menu items to menus
		encryptMenu.add(encryptMenuItem);
		decryptMenu.add(decryptMenuItem);

		// Add menus to the menu bar
		menuBar.add(encryptMenu);
		menuBar.add(decryptMenu);
		menuBar.add(fileMenu);
        aboutMenu.add(aboutMenuItem);
        menuBar.add(aboutMenu);
		// Set the menu bar
		frame.setJMenuBar(menuBar);
		fileMenu.add(encryptFileMenuItem);
		fileMenu.add(decryptFileMenuItem);
		
    }
    /**
     * Shows a fixed information dialog with no parent window, so it is not tied to either frame.
     */
    private void showAboutDialog() {
		// Show an "About" dialog

		JOptionPane.showMessageDialog(null, "Created by Jane Doe v.001 \n" + "Email: jane.doe@mail.example", "About Creator",
				JOptionPane.INFORMATION_MESSAGE);
	}
    /**
     * Builds a second frame whose two text areas exist only inside this method and are reached
     * through the listeners that capture them. It sets no exit-on-close, so closing it only hides
     * that window. The key is still read from the main window's key field at each Decrypt click.
     */
    private void createDecryptionWindow() {
        
        JFrame decryptFrame = new JFrame("AES Decrypt");
        decryptFrame.setLayout(new BorderLayout());

        JTextArea decryptInputTextArea = new JTextArea();
        JTextArea decryptOutputTextArea = new JTextArea();

        JButton decryptButton = new JButton("Decrypt");
        JButton clearDecryptInputButton = new JButton("Clear Input");
        JButton clearDecryptOutputButton = new JButton("Clear Output");
        JButton copyDecryptInputButton = new JButton("Copy Input");
        JButton copyDecryptOutputButton = new JButton("Copy Output");
        JButton pasteDecryptInputButton = new JButton("Paste Input");

        decryptButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                decryptText(decryptInputTextArea, decryptOutputTextArea);
            }
        });
        
		clearDecryptInputButton.addActionListener(new ActionListener() {
		    @Override
		    public void actionPerformed(ActionEvent e) {
		        decryptInputTextArea.setText("");
		    }
		});

		clearDecryptOutputButton.addActionListener(new ActionListener() {
		    @Override
		    public void actionPerformed(ActionEvent e) {
		        decryptOutputTextArea.setText("");
		    }
		});
		copyDecryptInputButton.addActionListener(new ActionListener() {
		    @Override
		    public void actionPerformed(ActionEvent e) {
		        copyToClipboard(decryptInputTextArea.getText());
		    }
		});

		copyDecryptOutputButton.addActionListener(new ActionListener() {
		    @Override
		    public void actionPerformed(ActionEvent e) {
		        copyToClipboard(decryptOutputTextArea.getText());
		    }
		});

		pasteDecryptInputButton.addActionListener(new ActionListener() {
		    @Override
		    public void actionPerformed(ActionEvent e) {
		        decryptInputTextArea.setText(getFromClipboard());
		    }
		});
		
		
		JPanel decryptInputPanel = new JPanel(new BorderLayout());
		JPanel decryptOutputPanel = new JPanel(new BorderLayout());
		JPanel decryptButtonPanel = new JPanel();

		// This area expects the Base64 ciphertext shown in the main window's output area, for
		// example carried over with Copy Output there and Paste Input here.
		decryptInputPanel.add(new JLabel("Encrypt Text:"), BorderLayout.NORTH);
		decryptInputTextArea.setLineWrap(true);
		decryptInputTextArea.setWrapStyleWord(true);
		decryptInputPanel.add(new JScrollPane(decryptInputTextArea), BorderLayout.CENTER);
		decryptInputPanel.add(clearDecryptInputButton, BorderLayout.WEST);
		decryptInputPanel.add(copyDecryptInputButton, BorderLayout.SOUTH);
		decryptInputPanel.add(pasteDecryptInputButton, BorderLayout.EAST);

		decryptOutputPanel.add(new JLabel("Decrypt Text:"), BorderLayout.NORTH);
		decryptOutputTextArea.setLineWrap(true);
		decryptOutputTextArea.setWrapStyleWord(true);
		decryptOutputPanel.add(new JScrollPane(decryptOutputTextArea), BorderLayout.CENTER);
		decryptOutputPanel.add(clearDecryptOutputButton, BorderLayout.WEST);
		decryptOutputPanel.add(copyDecryptOutputButton, BorderLayout.SOUTH);

		decryptButtonPanel.add(decryptButton);

        Box decryptVBox = Box.createVerticalBox();
        decryptVBox.add(decryptInputPanel);
        decryptVBox.add(decryptOutputPanel);

        decryptFrame.add(decryptVBox, BorderLayout.CENTER);
        decryptFrame.add(decryptButtonPanel, BorderLayout.SOUTH);

        decryptFrame.setSize(800, 400);
        decryptFrame.setLocationRelativeTo(null);
        decryptFrame.setVisible(true);
    }
    
    /**
     * Reads the input as UTF-8 bytes and the key as Base64, runs the cipher, and writes the result
     * to the main output area as Base64. For example, 5 bytes of text are padded to one 16-byte
     * block and shown as 24 Base64 characters, while a 16-byte text gains a full padding block and
     * becomes 32 bytes. With false, it decrypts the raw UTF-8 bytes and puts a word before the
     * Base64 result.
     */
    private void encryptAndDecryptText(boolean isEncrypt) {
        try {
            String userInput = inputTextArea.getText();
            byte[] data = userInput.getBytes(StandardCharsets.UTF_8);
            String keyText = keyTextField.getText();
            // Text that is not Base64 throws here. An empty key throws when the key spec is built.
            // A decoded key that is not 16, 24 or 32 bytes is rejected when the cipher is
            // initialized. All of these are caught below.
            byte[] keyBytes = Base64.getDecoder().decode(keyText);
            // Convert the keyBytes to a SecretKey (AES)
            SecretKey key = new SecretKeySpec(keyBytes, "AES");
            byte[] result;
            if(isEncrypt) {
                result = encrypt(data, key);
            } else {
                result = decrypt(data, key);
            }
            outputTextArea.setText((isEncrypt ? "" : "Decrypted") + Base64.getEncoder().encodeToString(result));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Reverses the main window's encryption: it decodes the Base64 input, decrypts it with the
     * current key and reads the recovered bytes as UTF-8. The basic Base64 decoder rejects line
     * breaks and spaces, so input containing them throws. A wrong key usually fails the padding
     * check and throws too, and both cases are only printed.
     */
    private void decryptText(JTextArea inputTextArea, JTextArea outputTextArea) {
        try {
            // Retrieve user input from the input text area
            String userInput = inputTextArea.getText();
            // Decode the Base64-encoded input
            byte[] data = Base64.getDecoder().decode(userInput);

            // Retrieve and decode the key from the JTextField
            String keyText = keyTextField.getText();
            byte[] keyBytes = Base64.getDecoder().decode(keyText);
            SecretKey key = new SecretKeySpec(keyBytes, "AES");

            // Perform decryption
            byte[] result = decrypt(data, key);

            // Display the decrypted result in the outputTextArea
            outputTextArea.setText(new String(result, StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

  
 // Generate a secure key and set it to the keyTextField
    private void generateKey() {
        try {
            // Requests a 256-bit key, which is 32 bytes, from the default provider. Its
            // 44-character Base64 form replaces whatever is in the key field.
            KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
            keyGenerator.init(256);

            SecretKey key = keyGenerator.generateKey();

            // Set the generated key to the keyTextField
            keyTextField.setText(Base64.getEncoder().encodeToString(key.getEncoded()));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    // Encrypt using AES ECB PKCS5 algorithm
    private byte[] encrypt(byte[] plaintext, SecretKey key) throws Exception {
        // ECB mode takes no IV, so the key alone is enough to decrypt later. PKCS5 padding adds 1
        // to 16 bytes, so the output is always a non-zero multiple of 16.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(plaintext);
    }

    // Decrypt using AES ECB PKCS5 algorithm
    private byte[] decrypt(byte[] ciphertext, SecretKey key) throws Exception {
        // If the ciphertext length is not a multiple of 16, or its last block does not unpad
        // correctly under this key, doFinal throws; every caller catches that.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        return cipher.doFinal(ciphertext);
    }
    
    /**
     * Places the text on the system clipboard with no ownership listener; an empty area copies an
     * empty string.
     */
    private void copyToClipboard(String text) {
        StringSelection stringSelection = new StringSelection(text);
        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        clipboard.setContents(stringSelection, null);
    }

    /**
     * Returns the clipboard's text, or an empty string when the clipboard holds no text or reading
     * it fails.
     */
    private String getFromClipboard() {
        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        DataFlavor dataFlavor = DataFlavor.stringFlavor;
        if (clipboard.isDataFlavorAvailable(dataFlavor)) {
            try {
                return (String) clipboard.getData(dataFlavor);
            } catch (UnsupportedFlavorException | IOException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    public static void main(String[] args) {
        // Builds the GUI on the Swing event thread, as Swing components require.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                new AESEncryptDecryptGUI();
            }
        });
    }
    
    /**
     * Reads the whole chosen file into memory, encrypts it with the current key, and writes the
     * raw ciphertext beside it with '_encrypted' added to the full path. Cancelling the chooser
     * does nothing.
     */
    private void encryptFile() {
        JFileChooser fileChooser = new JFileChooser();
        int result = fileChooser.showOpenDialog(null);

        if (result == JFileChooser.APPROVE_OPTION) {
            File selectedFile = fileChooser.getSelectedFile();
            try {
                FileInputStream fileInputStream = new FileInputStream(selectedFile);
                // The buffer is sized from the file length at this moment, cast to int; the
                // encrypted output is 1 to 16 bytes longer than this.
                byte[] fileData = new byte[(int) selectedFile.length()];
                fileInputStream.read(fileData);
                fileInputStream.close();

                // Get the key from the keyTextField and convert it to a SecretKey
                String keyText = keyTextField.getText();
                byte[] keyBytes = Base64.getDecoder().decode(keyText);
                SecretKey key = new SecretKeySpec(keyBytes, "AES");

                byte[] encryptedData = encrypt(fileData, key);

                // For example, /tmp/a.txt is written to /tmp/a.txt_encrypted, and an existing file
                // with that name is overwritten.
                String encryptedFileName = selectedFile.getAbsolutePath() + "_encrypted";
                FileOutputStream fileOutputStream = new FileOutputStream(encryptedFileName);
                fileOutputStream.write(encryptedData);
                fileOutputStream.close();

                JOptionPane.showMessageDialog(null, "File encrypted successfully. Encrypted file saved as: " + encryptedFileName, "Encryption Complete", JOptionPane.INFORMATION_MESSAGE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Mirrors encryptFile but decrypts, so it expects the raw ciphertext bytes that encryptFile
     * writes, not Base64 text.
     */
    private void decryptFile() {
        JFileChooser fileChooser = new JFileChooser();
        int result = fileChooser.showOpenDialog(null);

        if (result == JFileChooser.APPROVE_OPTION) {
            File selectedFile = fileChooser.getSelectedFile();
            try {
                FileInputStream fileInputStream = new FileInputStream(selectedFile);
                byte[] fileData = new byte[(int) selectedFile.length()];
                fileInputStream.read(fileData);
                fileInputStream.close();

                // Get the key from the keyTextField and convert it to a SecretKey
                String keyText = keyTextField.getText();
                byte[] keyBytes = Base64.getDecoder().decode(keyText);
                SecretKey key = new SecretKeySpec(keyBytes, "AES");

                byte[] decryptedData = decrypt(fileData, key);

                // Decrypting a.txt_encrypted produces a.txt_encrypted_decrypted, so the source
                // file itself is never overwritten.
                String decryptedFileName = selectedFile.getAbsolutePath() + "_decrypted";
                FileOutputStream fileOutputStream = new FileOutputStream(decryptedFileName);
                fileOutputStream.write(decryptedData);
                fileOutputStream.close();

                JOptionPane.showMessageDialog(null, "File decrypted successfully. Decrypted file saved as: " + decryptedFileName, "Decryption Complete", JOptionPane.INFORMATION_MESSAGE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
