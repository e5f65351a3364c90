/*
 * Turns a signed document into a tree of OSCIContainer objects. loadDocument first checks the
 * start of the signature stream for the OSCI namespace, then reads the stream again as a
 * StoredMessage, wraps it in an OSCIMessage and hands both to parseOSCIMessage. parseOSCIMessage
 * walks the top-level content containers and encrypted data, and parseContentContainer recurses
 * through nested containers. Each content item is copied into a swap file from the shared
 * TempDataManager using the configured threshold, and each message signature is mapped to an
 * OSCISignature linked to the content it references. Most format problems the OSCI library reports
 * become failed validation results on a returned container rather than exceptions. Because the
 * check and the parse each open their own stream, the signature document must be readable more
 * than once.
 */
package de.drariren.csl.osci;

import de.bos_bremen.algorithm_identifier.DigestAlgorithm;
import de.bos_bremen.algorithm_identifier.SignatureAlgorithm;
import de.drariren.csl.svp.SVPFactory;
import de.drariren.csl.uom.Document;
import de.drariren.csl.uom.LogHelper;
import de.drariren.csl.uom.SignedData;
import de.drariren.csl.uom.docs.ByteArrayDocument;
import de.drariren.csl.uom.jcebase.X509CertificateImpl;
import de.drariren.csl.uom.util.TempDataManager;
import de.drariren.csl.uom.validate.DateType;
import de.drariren.csl.uom.validate.commons.AlgorithmManager;
import de.drariren.csl.uom.validate.commons.MajorTotalResult;
import de.drariren.csl.uom.validate.commons.MinorResult;
import de.drariren.csl.uom.validate.commons.SignedContentPart;
import de.drariren.csl.utils.AbstractDocumentParser;
import de.drariren.csl.validate.svp.OSCISignatureRole;
import de.drariren.csl.validation.Configuration;
import de.drariren.csl.validation.IncorrectFormatException;
import de.drariren.csl.validation.ValidatePluginException;
import de.calvilia.osci12.OSCIException;
import de.calvilia.osci12.common.OSCIExceptionCodes;
import de.calvilia.osci12.messageparts.Attachment;
import de.calvilia.osci12.messageparts.Content;
import de.calvilia.osci12.messageparts.ContentContainer;
import de.calvilia.osci12.messageparts.EncryptedDataOSCI;
import de.calvilia.osci12.messageparts.MessagePart;
import de.calvilia.osci12.messagetypes.StoredMessage;
import de.calvilia.osci12.roles.Author;
import de.calvilia.osci12.roles.OSCIRoleException;
import de.calvilia.osci12.roles.Originator;
import de.calvilia.osci12.roles.Role;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The fields are set only in the constructor, so one parser applies the same temp data manager,
 * threshold and algorithm manager to every part of a message.
 */
public class OSCIParser
        extends AbstractDocumentParser<OSCIContainer>
{

    private final static Logger LOGGER = LoggerFactory.getLogger(OSCIParser.class);

    /**
     * Used both when the namespace check fails and when a parse problem is rejected as a wrong
     * format.
     */
    private final static String PARSE_ERROR_MSG = "Document cannot be parsed as an OSCI message!";

    /**
     * Logged with the signature document's name before an IOException is rethrown.
     */
    private final static String LOG_ERROR_MSG = "Cannot create OSCI parser for source document: {}";

    private TempDataManager tempDataManager;

    /**
     * Passed unchanged to every ContentSwapFile.create call; ContentSwapFile alone decides what
     * the value means.
     */
    private int swapFileThreshold;

    /**
     * Resolves signature and digest algorithm URIs for the signatures, and is also handed to each
     * OSCIMessage.
     */
    private AlgorithmManager algorithmManager;

    private OSCIPlugin osciPlugin;

    public OSCIParser(OSCIPlugin plugin, TempDataManager tempDataManager, Configuration configuration)
    {
        this.tempDataManager = tempDataManager;
        // Both values are read from the configuration once, here, and kept for the parser's
        // lifetime.
        this.algorithmManager = configuration.getAlgorithmManager();
        this.swapFileThreshold = configuration.getSwapFileThreshold();
        osciPlugin = plugin;
    }

    /**
     * Determines if the given document is an OSCI message.
     */
    public boolean isOsci(SignedData sda)
        throws IOException
    {
        // Only the first 2048 characters, decoded as UTF-8, are examined; try-with-resources
        // closes this stream before the full parse opens a new one.
        try (BufferedReader in = new BufferedReader(new InputStreamReader(sda.getSignature().getInputStream(),
                                                                          StandardCharsets.UTF_8)))
        {
            char[] buffer = new char[2048];
            // A single read may return fewer characters than are available; the check sees only
            // what this call returned, and -1 at end of stream leaves s empty so the check fails.
            int readBytes = in.read(buffer, 0, buffer.length);
            String s = "";
            if ( readBytes > 0 )
            {
                s = new String(buffer, 0, readBytes);
            }
            // The namespace must appear in double quotes, as in an attribute value, and at an
            // index above 0. A document that begins with an XML declaration or a root element
            // places it well after position 0.
            if ( !(s.indexOf("\"http://www.calvilia.de/2002/04/osci\"") > 0) )
            {
                LOGGER.debug("Document '{}' does not contain the OSCI namespace URI!", sda.getSignature().getName());
                return false;
            }
            return true;
        }
    }

    @Override
    public OSCIContainer loadDocument(SignedData sda)
        throws IOException, ValidatePluginException
    {
        try
        {
            // This check consumes its own stream; the parse below opens a fresh one from the same
            // signature document.
            if ( !isOsci(sda) )
            {
                // A ValidatePluginException is not caught by the IOException handler below, so it
                // propagates directly to the caller.
                throw new ValidatePluginException(osciPlugin, PARSE_ERROR_MSG);
            }
        }
        catch (IOException e)
        {
            // Only I/O failures during the check are logged here, and they are rethrown unchanged.
            LOGGER.warn(LOG_ERROR_MSG, sda.getSignature().getName());
            throw e;
        }

        try (InputStream is = sda.getSignature().getInputStream())
        {
            // Parses the whole message; library failures are sorted by the catch blocks below
            // according to their exception type.
            StoredMessage storedMessage = StoredMessage.loadMessage(is);

            OSCIMessage osciMessageCoCo;
            try
            {
                // If the OSCIMessage constructor throws IllegalArgumentException, no exception
                // escapes. A container with null data is returned carrying a failed format result
                // under the key osci_cannot_parse_process_card.
                osciMessageCoCo = new OSCIMessage(storedMessage, algorithmManager);
            }
            catch (IllegalArgumentException ia_ex)
            {
                OSCIContainer osciMessageContainer = new OSCIContainer(null, sda.getSignature().getName());
                osciMessageContainer.addValidationResult(SVPFactory.create(MajorTotalResult.TOTAL_FAILED,
                                                                           MinorResult.FORMAT_FAILURE,
                                                                           "osci_cannot_parse_process_card"));
                return osciMessageContainer;
            }

            // The container must hold the OSCIMessage, because parseOSCIMessage casts the
            // container data back to OSCIMessage.
            OSCIContainer osciMessageContainer = new OSCIContainer(osciMessageCoCo, sda.getSignature().getName());
            parseOSCIMessage(osciMessageContainer, storedMessage);

            // This check runs after parsing, so the structure is still built and the failure is
            // added alongside it. In that case no signature receives a signing time.
            if ( osciMessageCoCo.getReceptionTimestamp() == null )
            {
                osciMessageContainer.addValidationResult(SVPFactory.create(MajorTotalResult.TOTAL_FAILED,
                                                                           MinorResult.FORMAT_FAILURE,
                                                                           "osci_missing_reception_timestamp"));
            }

            return osciMessageContainer;
        }
        catch (NoSuchAlgorithmException nsa_ex)
        {
            // Raised while loading or wrapping the message. It is reported as a failed result
            // under the key osci_unknown_algorithm, with null container data.
            OSCIContainer osciMessageContainer = new OSCIContainer(null, sda.getSignature().getName());
            osciMessageContainer.addValidationResult(SVPFactory.create(MajorTotalResult.TOTAL_FAILED,
                                                                       MinorResult.FORMAT_FAILURE,
                                                                       "osci_unknown_algorithm"));
            return osciMessageContainer;
        }
        catch (OSCIException osci_ex)
        {
            // The error code decides the outcome. A structure-not-valid code rejects the document
            // as a wrong format. Any other code is returned as a failed result whose message list
            // holds the key first and then the code, for example ["osci_error_code", code].
            String osciErrorCode = osci_ex.getErrorCode();
            if ( OSCIExceptionCodes.OSCIErrorCodes.OSCIMsgStructureNotValid.getOSCICode().equals(osciErrorCode) )
            {
                throw new IncorrectFormatException(osciPlugin, PARSE_ERROR_MSG);
            }
            OSCIContainer osciMessageContainer = new OSCIContainer(null, sda.getSignature().getName());
            List<String> messages = new ArrayList<>();
            messages.add("osci_error_code");
            messages.add(osciErrorCode);
            osciMessageContainer.addValidationResult(SVPFactory.create(MajorTotalResult.TOTAL_FAILED,
                                                                       MinorResult.FORMAT_FAILURE,
                                                                       messages));
            return osciMessageContainer;

        }
        catch (IOException io_ex)
        {
            // This also covers the IOExceptions that parseOSCIMessage raises when a swap file or
            // encrypted-data container cannot be created.
            LOGGER.warn(LOG_ERROR_MSG, sda.getSignature().getName());
            throw io_ex;
        }
        catch (Exception e) // NOSONAR: fallback exception catcher
        {
            // any other exception is treated as an incorrectly formatted message
            throw new IncorrectFormatException(osciPlugin, PARSE_ERROR_MSG);
        }
    }

    /**
     * Create the structure of the OSCI message.
     * 
     * @param osciMessageContainer pointer to a container of the OSCI message we are parsing
     * @param storedMessage        pointer to the parsed OSCI message
     * @throws IOException on errors while parsing OSCI documents
     */
    public void parseOSCIMessage(OSCIContainer osciMessageContainer, StoredMessage storedMessage)
        throws IOException
    {

        // Precondition: the container data must be an OSCIMessage, otherwise this cast throws
        // ClassCastException.
        OSCIMessage osciMessage = (OSCIMessage) osciMessageContainer.getOSCIContainerData();

        // Top-level containers are parsed with a null parent. Each result is attached as a child
        // container and also registered as content of the message.
        for ( ContentContainer coco : storedMessage.getContentContainer() )
        {
            OSCIContainer innerContainerDoc = parseContentContainer(osciMessage, null, coco);
            osciMessageContainer.addContainer(innerContainerDoc);
            osciMessage.addContent((OSCIContentContainer) innerContainerDoc.getOSCIContainerData());
        }

        // Any failure while building an encrypted-data container, including OSCIException, is
        // rethrown as an IOException naming the refID, which aborts the whole parse. The message
        // mentions a swap file whatever the actual cause.
        for ( EncryptedDataOSCI encDataOSCI : storedMessage.getEncryptedData() )
        {
            try
            {
                OSCIContainer osciEncDoc = createOSCIEncryptedDataContainer(null, encDataOSCI);
                osciMessage.addContent((OSCIContent) osciEncDoc.getOSCIContainerData());
                osciMessageContainer.addContainer(osciEncDoc);
            }
            catch (Exception ex)
            {
                throw new IOException("cannot create swap file for encrypted data: " + encDataOSCI.getRefID());
            }
        }
    }

    /**
     * The encrypted payload gets one swap file, and every reader role that has a cipher
     * certificate adds that certificate; readers without one are skipped. Each attachment of the
     * encrypted data gets its own swap file and becomes content of the encrypted data.
     */
    private OSCIContainer createOSCIEncryptedDataContainer(OSCIContentContainer parentCoCo, EncryptedDataOSCI encData)
        throws OSCIException, IOException
    {
        ContentSwapFile swapFile = ContentSwapFile.create(this.tempDataManager, encData, this.swapFileThreshold);
        OSCIEncryptedData osciEncData = new OSCIEncryptedData(parentCoCo, encData.getRefID(), swapFile);

        for ( Role role : encData.getReaders() )
        {
            if ( role.hasCipherCertificate() )
            {
                osciEncData.addReaderCertificate(new X509CertificateImpl(role.getCipherCertificate()));
            }
        }
        for ( Attachment attachment : encData.getAttachments() )
        {
            // The local swapFile variable is reused here; the encrypted data keeps the swap file
            // it was constructed with.
            swapFile = ContentSwapFile.create(this.tempDataManager, attachment, this.swapFileThreshold);
            OSCIAttachment osciAttachment = new OSCIAttachment(parentCoCo, attachment.getRefID(), swapFile);
            osciEncData.addContent(osciAttachment);
        }
        // The returned container has no child containers; the attachments are reachable only as
        // content of osciEncData.
        return new OSCIContainer(osciEncData);
    }

    /**
     * Create a ContentContainer in the OSCI message and add the files.
     * 
     * @param osciMessage pointer to OSCI message we are parsing
     * @param parentCoCo  pointer to the parent container of osciMessage if any, otherwise null
     * @param coco        pointer to the parsed container in the OSCI message 
     * @return            instance of the content container in the OSCI message
     * @throws IOException if a swap file cannot be created
     */
    private OSCIContainer parseContentContainer(OSCIMessage osciMessage,
                                                OSCIContentContainer parentCoCo,
                                                ContentContainer coco)
        throws IOException
    {

        // For a nested container, the new node is linked to its parent both through the
        // constructor and through parentCoCo.addContent below.
        OSCIContentContainer osciCoCo = new OSCIContentContainer(parentCoCo, coco.getRefID());
        OSCIContainer osciCoCoDoc = new OSCIContainer(osciCoCo);

        // Collects only the signatures whose mapping finished without an exception.
        List<OSCISignature> signatureObjectList = new ArrayList<>();

        if ( parentCoCo != null )
        {
            parentCoCo.addContent(osciCoCo);
        }
        for ( Content content : coco.getContents() )
        {
            // Content type codes: 0 is an attachment reference, 1 is a nested content container
            // reference, 2 is content data. Any other code adds a failed result and the loop moves
            // on to the next content.
            switch (content.getContentType())
            {
                case 0: // attachment reference
                    try
                    {
                        // The reference entry itself is swapped first; the attachment it points to
                        // is swapped separately below. Both are added as content, but only the
                        // attachment is queued for validation.
                        ContentSwapFile swapFile = ContentSwapFile.create(this.tempDataManager,
                                                                          content,
                                                                          this.swapFileThreshold);
                        osciCoCo.addContent(new OSCIAttachmentReference(parentCoCo, content.getRefID(), swapFile));
                    }
                    catch (Exception ex)
                    {
                        throw new IOException("cannot create swap file for attachment reference: " + content.getRefID());
                    }

                    Attachment osciAtt = content.getAttachment();
                    try
                    {
                        ContentSwapFile swapFile = ContentSwapFile.create(this.tempDataManager,
                                                                          osciAtt,
                                                                          this.swapFileThreshold);
                        OSCIAttachment osciAttachment = new OSCIAttachment(parentCoCo, osciAtt.getRefID(), swapFile);
                        osciCoCo.addContent(osciAttachment);
                        // The list is created on the first attachment or content data, so a
                        // container with neither keeps a null list.
                        List<Document> includedFilesToValidate = osciCoCoDoc.getIncludedFilesToValidate();
                        if ( includedFilesToValidate == null )
                        {
                            includedFilesToValidate = new ArrayList<>();
                            osciCoCoDoc.setIncludedFilesToValidate(includedFilesToValidate);
                        }
                        includedFilesToValidate.add(osciAttachment);
                    }
                    catch (Exception ex)
                    {
                        // The error message names the content's refID, not the attachment's refID.
                        throw new IOException("cannot create swap file for attachment: " + content.getRefID());
                    }
                    break;

                case 1: // content container reference
                    try
                    {
                        ContentSwapFile swapFile = ContentSwapFile.create(this.tempDataManager,
                                                                          content,
                                                                          this.swapFileThreshold);
                        osciCoCo.addContent(new OSCIContentContainerReference(parentCoCo, content.getRefID(), swapFile));
                    }
                    catch (Exception ex)
                    {
                        throw new IOException("cannot create swap file for content container: " + content.getRefID());
                    }

                    // Recurses with this container as the parent, and attaches the nested result
                    // as a child container, so the container tree mirrors the nesting of
                    // references.
                    OSCIContainer innerContainer = parseContentContainer(osciMessage,
                                                                          osciCoCo,
                                                                          content.getContentContainer());
                    osciCoCoDoc.addContainer(innerContainer);
                    break;

                case 2: // content data
                    try
                    {
                        ContentSwapFile swapFile = ContentSwapFile.create(this.tempDataManager,
                                                                          content,
                                                                          this.swapFileThreshold);
                        // Like an attachment, content data is both registered as content and
                        // queued in includedFilesToValidate.
                        OSCIContentData osciContentData =
                                new OSCIContentData(parentCoCo, content.getRefID(), swapFile);
                        osciCoCo.addContent(osciContentData);
                        List<Document> includedFilesToValidate = osciCoCoDoc.getIncludedFilesToValidate();
                        if ( includedFilesToValidate == null )
                        {
                            includedFilesToValidate = new ArrayList<>();
                            osciCoCoDoc.setIncludedFilesToValidate(includedFilesToValidate);
                        }
                        includedFilesToValidate.add(osciContentData);
                    }
                    catch (Exception ex)
                    {
                        throw new IOException("cannot create swap file for content data: " + content.getRefID());
                    }
                    break;

                default:
                    // For example, content type 7 produces the message list
                    // ["osci_unknown_content_type", "7"] and leaves the rest of the container
                    // intact.
                    List<String> messages = new ArrayList<>();
                    messages.add("osci_unknown_content_type");
                    messages.add(String.valueOf(content.getContentType()));
                    osciCoCoDoc.addValidationResult(SVPFactory
                            .create(MajorTotalResult.TOTAL_FAILED, MinorResult.FORMAT_FAILURE, messages));
                    break;
            }
        }

        // Handled the same way as top-level encrypted data, except that the parent passed on is
        // parentCoCo rather than null.
        for ( EncryptedDataOSCI encData : coco.getEncryptedData() )
        {
            try
            {
                OSCIContainer osciEncDoc = createOSCIEncryptedDataContainer(parentCoCo, encData);
                osciCoCo.addContent((OSCIContent) osciEncDoc.getOSCIContainerData());
                osciCoCoDoc.addContainer(osciEncDoc);
            }
            catch (Exception ex)
            {
                throw new IOException("cannot create swap file for encrypted data: " + encData.getRefID());
            }
        }

        // The signer role is mapped as Author to AUTHOR and Originator to ORIGINATOR; any other
        // signer leaves the role null.
        for ( de.calvilia.osci12.messageparts.OSCISignature osciAPISignature : coco.getSignatures() )
        {
            OSCISignatureRole cslOSCIRole = null;
            if ( osciAPISignature.getSigner() instanceof Author )
            {
                cslOSCIRole = OSCISignatureRole.AUTHOR;
            }
            else if ( osciAPISignature.getSigner() instanceof Originator )
            {
                cslOSCIRole = OSCISignatureRole.ORIGINATOR;
            }

            OSCISignature cslOSCISignature =
                    new OSCISignature(osciCoCo.getId(), osciCoCo, cslOSCIRole);

            // The signature is registered on the container before its details are filled in. If a
            // later step throws, the container still lists the signature, but it is left out of
            // signatureObjectList.
            osciCoCo.addSignature(cslOSCISignature);
            try
            {
                String sigAlgoName = osciAPISignature.signatureAlgorithm;
                SignatureAlgorithm sigAlgo = this.algorithmManager.getSignatureAlgorithmByURI(sigAlgoName);
                cslOSCISignature.setSignatureAlgorithm(sigAlgo);

                // Every signature receives the message's reception time as its signing time, and
                // only when both the timestamp and its date are non-null.
                ProcessCardTimestamp receptionTime = osciMessage.getReceptionTimestamp();
                if ( receptionTime != null )
                {
                    Date date = receptionTime.getDate();
                    if ( date != null )
                    {
                        cslOSCISignature.setSigningTime(SVPFactory.createTypedDate(date, DateType.SIGNATURE_TIME_MARK));
                    }
                }

                X509Certificate sigCert = null;
                try
                {
                    // An OSCIRoleException is swallowed here, which leaves the signing certificate
                    // unset.
                    sigCert = osciAPISignature.getSigner().getSignatureCertificate();
                }
                catch (OSCIRoleException e)
                {
                    // ignore
                }
                if ( sigCert != null )
                {
                    cslOSCISignature.setSigningCertificate(new X509CertificateImpl(sigCert));
                }

                cslOSCISignature.setSignatureValue(osciAPISignature.signatureValue);
                // The signed content is the raw SignedInfo bytes, wrapped in memory rather than in
                // a swap file.
                cslOSCISignature.setSignedContent(new ByteArrayDocument(osciAPISignature.getSignedInfoBytes()));

                // The list is attached to the signature before it is filled, so the parts added by
                // the loop below are visible through the signature.
                List<SignedContentPart> contentParts = new ArrayList<>();
                cslOSCISignature.setSignedContentParts(contentParts);

                // For each reference, the digest algorithm URI is resolved, the digest value is
                // read, and the referenced content is looked up in this container by refID. The
                // content and the signature are then linked in both directions.
                for ( MessagePart sigRef : OSCIUtil.getReferencesAsList(osciAPISignature) )
                {
                    String digestAlgoName =
                            OSCIUtil.getDigestMethodAlgorithm(sigRef, osciAPISignature);
                    DigestAlgorithm digestAlgo =
                            this.algorithmManager.getDigestAlgorithmByURL(digestAlgoName);
                    byte[] digestValue = OSCIUtil.getDigestValue(sigRef, osciAPISignature);

                    // The lookup covers only this container's content. If the refID resolves to
                    // nothing or to something other than OSCIData, the exception is caught below
                    // and the signature is dropped from the list.
                    OSCIData osciData = (OSCIData) osciCoCo.getContent(sigRef.getRefID());
                    cslOSCISignature.addContent(osciData);
                    osciData.addSignature(cslOSCISignature);
                    OSCISignedContentPart contentPart = new OSCISignedContentPart(osciData, digestValue, digestAlgo);
                    if ( osciData instanceof OSCIAttachmentReference )
                    {
                        // Signed parts that point to attachment references carry a null content
                        // name.
                        contentPart.setContentName(null);
                    }
                    contentParts.add(contentPart);
                }

                signatureObjectList.add(cslOSCISignature);
            }
            catch (Exception ex2)
            {
                // The failure is logged and parsing continues with the next signature.
                LogHelper.logException(null, LOGGER, ex2);
            }
        }

        // Signatures are set only when at least one was mapped completely; otherwise the
        // container's signatures are left untouched.
        if ( !signatureObjectList.isEmpty() )
        {
            osciCoCoDoc.setSignatures(signatureObjectList);
        }

        return osciCoCoDoc;
    }

}
