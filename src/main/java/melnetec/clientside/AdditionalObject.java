/*
 * Builds the panel of additional equipment: one row per additional with a checkbox, an info button
 * and an argumentation button, stacked in a GridBagLayout. The constructor only stores the array;
 * init builds the rows and returns the panel itself. A checkbox click runs a new thread that
 * changes the additional's selection, directly or through a product dialog. That thread then
 * rewires the info button, refreshes the checkbox and sends an add or remove part action. The
 * buttons send a show-document action built from a colon-separated link, and paintComponent lays a
 * faint red tint over the panel.
 */
package melnetec.clientside;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import pdthinclient.basic.BasicObject;
import pdthinclient.displayplugin.DisplayObject;

import melnetec.common.SRFakturaPartDesc;
import melnetec.common.SRFunction;

import wow.basic.dialog.Button;
import wow.basic.dialog.InputResult;

/**
 * Klasse stellt alle Zusatzausstattungen dar, die im Zusatzanforderungs
 * Dialog angezeigt werden.
 *
 */
public class AdditionalObject extends ComponentBaseObject {
    private CSOAdditionalLink[] additionals;
    private ImageIcon checkedIcon = null;
    private ImageIcon uncheckedIcon = null;
    private ImageIcon checkedListIcon = null;
    private ImageIcon uncheckedListIcon = null;
    private ImageIcon infoIcon = null;
    private ImageIcon argumentationIcon = null;

    public AdditionalObject(CSOAdditionalLink[] additionals) {
        this.additionals = additionals;
    }

    public JPanel init() {
        setLayout(new BorderLayout());
        // The five-space label on the east side keeps the rows off the right edge.
        add(getLabel("     "), BorderLayout.EAST);
        updateCheckBoxPane();
        setOpaque(false);
        return this;
    }

    JPanel cbPane = null;
    /** Laden der Zusatzteilecheckboxen **/
    private void updateCheckBoxPane() {
        // Removing the old pane first means a rebuild replaces the rows instead of leaving the old
        // pane in the container.
        if(cbPane!=null) {
            remove(cbPane);
        }
        cbPane = getCheckBoxPane();
        add(cbPane, BorderLayout.CENTER);
    }

    /** Anzeigestruktur der Zusatzteile **/
    private JPanel getCheckBoxPane() {
        JPanel mainPane = getJPane();
        mainPane.setLayout(new BorderLayout());
        JPanel checkBoxPane = getJPane();
        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        // One constraints object serves every row and only gridy changes, so each additional lands
        // in column 0 on its own row, in array order.
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.FIRST_LINE_END;
        checkBoxPane.setLayout(gbl);
        gbc.gridy = 0;
        for(CSOAdditionalLink additional : additionals) {
            gbc.gridx = 0;
            // Icons are fetched from the cache on the first row and reused. A null icon leaves the
            // look-and-feel default in place.
            if(checkedIcon==null) {
                checkedIcon = ServiceReceptionComponent.getCachedIcon(1);
            }
            if(uncheckedIcon==null) {
                uncheckedIcon = ServiceReceptionComponent.getCachedIcon(2);
            }
            if(checkedListIcon==null) {
                checkedListIcon = ServiceReceptionComponent.getCachedIcon(5);
            }
            if(uncheckedListIcon==null) {
                uncheckedListIcon = ServiceReceptionComponent.getCachedIcon(6);
            }
            if(infoIcon==null) {
                infoIcon = ServiceReceptionComponent.getCachedIcon(3);
            }
            if(argumentationIcon==null) {
                argumentationIcon = ServiceReceptionComponent.getCachedIcon(4);
            }
            JPanel pane = getJPane();
            pane.setLayout(new FlowLayout(FlowLayout.LEFT));
            // The checkbox starts in the additional's stored state and is registered on the link
            // so its listener can reach it later.
            JCheckBox checkBox = getJCheckBox(additional.getAdditional().isSelected(), additional.getText(false));
            additional.setCalledObject(checkBox);
            checkBox.addActionListener(new CSOAdditionalCheckBoxListener(additional));
            checkBox.setFont(ServiceReceptionComponent.defaultFont);
            checkBox.setHorizontalAlignment(SwingConstants.LEFT);
            checkBox.setHorizontalTextPosition(SwingConstants.RIGHT);
            // More than one product ID means a click opens the product dialog, which the list
            // icons mark; zero or one product uses the plain icons.
            if(additional.getAdditional().productIDs.size()>1) {
                if(checkedListIcon!=null) {
                    checkBox.setSelectedIcon(checkedListIcon);
                }
                if(uncheckedListIcon!=null) {
                    checkBox.setIcon(uncheckedListIcon);
                }
            } else {
                if(checkedIcon!=null) {
                    checkBox.setSelectedIcon(checkedIcon);
                }
                if(uncheckedIcon!=null) {
                    checkBox.setIcon(uncheckedIcon);
                }
            }
            pane.add(checkBox);
            JButton buttonInfo;
            // Without info the button is still added, empty and with no listener, so each row
            // holds the same three components.
            if(additional.existInfo()) {
                buttonInfo = getJButton(infoIcon);
                buttonInfo.addActionListener(new CSOAdditionalButtonListener(additional.getInfoLink()));
            } else {
                buttonInfo = getJButton("");
            }
            buttonInfo.setFont(ServiceReceptionComponent.defaultFont);
            // Only the info button is kept on the link, so the listener can swap its icon and link
            // after each change. The argumentation button stays as built here.
            additional.setButtonInfo(buttonInfo);
            pane.add(buttonInfo);
            JButton argumentationInfo;
            if(additional.existArgumentation()) {
                argumentationInfo = getJButton(argumentationIcon);
                argumentationInfo.addActionListener(new CSOAdditionalButtonListener(additional.getArgumentationLink()));
            } else {
                argumentationInfo = getJButton("");
            }
            argumentationInfo.setFont(ServiceReceptionComponent.defaultFont);
            pane.add(argumentationInfo);
            checkBoxPane.add(pane, gbc);
            gbc.gridy = gbc.gridy+1;
        }
        mainPane.add(checkBoxPane, BorderLayout.WEST);
        return mainPane;
    }

    /** Listenerklasse zur Reaktion auf Zusatzbereichscheckboxenauswahl **/
    class CSOAdditionalCheckBoxListener implements ActionListener {
        CSOAdditionalLink additionalLink;
        public CSOAdditionalCheckBoxListener(CSOAdditionalLink additionalLink) {
            this.additionalLink = additionalLink;
        }

        public void actionPerformed(ActionEvent e) {
            // Each click starts its own thread, so the event handler returns at once while a
            // product dialog may still be open.
            final JComponent jc = additionalLink.getCalledObject();
            try {
                Thread t = new Thread() {
                    public void run() {                        
                        // Zusatzteil wird homogen betrachtet (kein Zerlegen in Einzelprodukte)
                        new AdditionalProductObject(additionalLink.getAdditional());
                        if(additionalLink.getAdditional().productIDs.size()==0) {
                            // Zusatzteil wird direkt aus- oder abgewählt
                            if(additionalLink.getAdditional().isSelected()) {
                                additionalLink.getAdditional().setSelected(false);
                            } else {
                                additionalLink.getAdditional().setSelected(true);
                            }
                        } else if(additionalLink.getAdditional().productIDs.size()==1) {
                            // With one product ID, selecting also sets that product, looked up in
                            // productsFromFile by the ID, and deselecting clears it.
                            if(additionalLink.getAdditional().isSelected()) {
                                additionalLink.getAdditional().setSelected(false);
                                additionalLink.getAdditional().setSelectedProduct(null);
                            } else {
                                additionalLink.getAdditional().setSelected(true);
                                CSOProduct prod = ServiceReceptionComponent.productsFromFile.get(additionalLink.getAdditional().productIDs.get(0));
                                additionalLink.getAdditional().setSelectedProduct(prod);
                            }
                        } else {
                            // Swing has already unchecked a selected box by the time of this
                            // event. It is checked again so it shows the stored state while the
                            // dialog is open.
                            if(additionalLink.getAdditional().isSelected()&&jc instanceof JCheckBox) {
                                ((JCheckBox)jc).setSelected(true);
                            }
                            // Zusatzteil wird detailliert betrachtet
                            boolean backupValueSelected = additionalLink.getAdditional().isSelected();
                            // Selection and product are saved first, since the dialog may change
                            // them and result 2 puts them back.
                            CSOProduct backupSelectedProduct = additionalLink.getAdditional().getSelectedProduct();
                            InputResult ir = ServiceReceptionComponent.showDialog("", true, true, 
                                    DisplayObject.getLabel("#ADD_PRODUCT#"), new AdditionalProductObject(additionalLink.getAdditional()), null, 
                                    new Button(ServiceReceptionComponent.CANCEL), 
                                    new Button(ServiceReceptionComponent.WITHOUT_SELECTION), 
                                    new Button(ServiceReceptionComponent.OK));
                            // Result 4 marks the additional selected and keeps the product as the
                            // dialog left it. Result 3 deselects it and drops the product, and
                            // result 2 restores the saved state. Any other result keeps whatever
                            // the dialog set.
                            if(ir.input==4) {
                                additionalLink.getAdditional().setSelected(true);
                            } else if(ir.input==3) {
                                additionalLink.getAdditional().setSelected(false);
                                additionalLink.getAdditional().setSelectedProduct(null);
                            } else if(ir.input==2) {
                                additionalLink.getAdditional().setSelected(backupValueSelected);
                                additionalLink.getAdditional().setSelectedProduct(backupSelectedProduct);
                            }
                        }
                        
                        // The info link can change with the chosen product. The old document
                        // listener is removed first, so one click sends only one request, and
                        // none once the link is gone.
                        for(ActionListener listener : additionalLink.getButtonInfo().getActionListeners()) {
                            if(listener instanceof CSOAdditionalButtonListener) {
                                additionalLink.getButtonInfo().removeActionListener(listener);
                            }
                        }
                        // Verlinkung wird bestehen
                        if(additionalLink.existInfo()) {
                            // With an info link the icon is shown and a listener for the current
                            // link is added. Without one the button is blanked but stays in the
                            // row.
                            additionalLink.getButtonInfo().setIcon(infoIcon);
                            additionalLink.getButtonInfo().addActionListener(new CSOAdditionalButtonListener(additionalLink.getInfoLink()));
                        } else {
                            additionalLink.getButtonInfo().setText("");
                            additionalLink.getButtonInfo().setIcon(null);
                        }
                        
                        if(jc instanceof JCheckBox) {
                            ((JCheckBox)jc).setText(additionalLink.getText(false));
                            ((JCheckBox)jc).setSelected(additionalLink.getAdditional().isSelected());
                            // The same part description goes with both actions: the additional's
                            // id, 1, its text without price, an empty string and its price.
                            SRFakturaPartDesc partDesc = new SRFakturaPartDesc(additionalLink.getAdditional().id, 1, additionalLink.getTextWithOutPrice(), "", additionalLink.getPrice());
                            // The action follows the final selection, so a dialog result that
                            // leaves the state unchanged still sends an add or a remove.
                            if(additionalLink.getAdditional().isSelected()) {
                                ServiceReceptionComponent.sendAction(SRFunction.OnAddPartToReport, partDesc);
                            } else {
                                ServiceReceptionComponent.sendAction(SRFunction.OnRemovePartFromReport, partDesc);
                            }
                        }
                    }
                };
                t.start();
            } catch(Exception ex) { }
        }
    }

    /** Listenerklasse zur Reaktion auf Detailszum Zusatzanfrorderungsbereichscheckbox **/
    class CSOAdditionalButtonListener implements ActionListener {
        /**
         * Stays empty for a null link, and then clicks send nothing; otherwise surrounding
         * whitespace is trimmed off.
         */
        private String link = "";
        public CSOAdditionalButtonListener(String link) {
        	if(link!=null) {
        		this.link = link.trim();
        	}
        }

        public void actionPerformed(ActionEvent e) {
            if(!"".equals(link)) {
                // The link must have at least three ':'-separated parts. Example: "docs:12:manual"
                // sends "docs", the number 12 and "manual".
                String[] link_parts = BasicObject.getStringArray(link, ":");
                ServiceReceptionComponent.sendAction(SRFunction.OnShowDocumentWithProviderAndLink, link_parts[0], BasicObject.getInt(link_parts[1]), link_parts[2]);
            }
        }
    }
    
    /** Komponentenzeichenmethode zur transparenten Darstllung **/
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        int width = getWidth();
        int height = getHeight();
        // A new ARGB image holds only fully transparent pixels, and drawImage paints transparent
        // pixels in the given background color. The whole component therefore gets red at 10
        // percent alpha over what super painted.
        BufferedImage bi = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB_PRE);
        g.drawImage(bi, 0, 0, new Color(1.0f, 0.0f, 0.0f, 0.1f), null);
    }
}
