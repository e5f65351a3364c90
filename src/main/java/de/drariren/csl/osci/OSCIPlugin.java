/*
 * Plugs OSCI message validation into the container-document plugin framework. parseDocument builds
 * a fresh OSCIParser for each document and converts every failure into a ValidatePluginException.
 * The class also supplies fixed lists of signature and document criteria, the result structures,
 * one context per signature built from the policy alone, and two data extractors. The extractors
 * are static, created lazily and shared by all instances.
 */
package de.drariren.csl.osci;

import de.drariren.csl.osci.criteria.CheckAllContentsSigned;
import de.drariren.csl.osci.criteria.CheckForDuplicateReferenceIds;
import de.drariren.csl.osci.criteria.CheckForEncryptedDatas;
import de.drariren.csl.uom.Plugin;
import de.drariren.csl.uom.PluginType;
import de.drariren.csl.uom.SignedData;
import de.drariren.csl.uom.util.TempDataManager;
import de.drariren.csl.uom.validate.commons.ObjectToValidate;
import de.drariren.csl.utils.MagicBytes;
import de.drariren.csl.validate.svp.OSCIDocumentValidationResult;
import de.drariren.csl.validate.svp.OSCISignatureValidationResult;
import de.drariren.csl.validation.AbstractContainerDocumentPlugin;
import de.drariren.csl.validation.ObjectValidationCriterion;
import de.drariren.csl.validation.ValidatePlugin;
import de.drariren.csl.validation.ValidatePluginException;
import de.drariren.csl.validation.ValidationCriterion;
import de.drariren.csl.validation.dataExtractor.DataExtractor;
import de.drariren.csl.validation.dataExtractor.DefaultContentSignatureDataExtractor;
import de.drariren.csl.validation.policy.ValidationPolicyType;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The same plugin ID is stamped as the object type on every document result that
 * createResultStructure builds.
 */
@PluginType(id = Plugin.PluginID.VALIDATE_OSCI, type = ValidatePlugin.class)
public class OSCIPlugin
        extends
        AbstractContainerDocumentPlugin<OSCIContainer, OSCISignature, OSCIDocumentValidationResult, OSCISignatureValidationResult, OSCIValidationContext>
{

    private final static Logger LOGGER = LoggerFactory.getLogger(OSCIPlugin.class);

    public OSCIPlugin()
    {
        super(OSCISignature.class, OSCIValidationContext.class);
    }

    public boolean supportsMimeType(String mimetype)
    {
        // Returns false for every MIME type; the format is identified through the OSCI magic bytes
        // instead.
        return false;
    }

    public MagicBytes getMagicBytesOfDocumentFormat()
    {
        return MagicBytes.MAGIC_BYTES_OSCI;
    }

    @Override
    public OSCIContainer parseDocument(SignedData doc, TempDataManager tempDataManager)
        throws ValidatePluginException
    {
        try
        {
            // A new parser is built for every call, using the inherited configuration and the
            // caller's temp data manager, so swap files are created through that manager.
            OSCIParser parser = new OSCIParser(this, tempDataManager, configuration);
            return parser.loadDocument(doc);
        }
        catch (ValidatePluginException e)
        {
            // Plugin exceptions are rethrown unchanged, while anything else is wrapped below with
            // the original exception kept as the cause.
            throw e;
        }
        catch (Exception e) // NOSONAR
        {
            throw new ValidatePluginException(this, "Can't parse document", e);
        }

    }

    /**
     * Builds a new list on each call, holding a single signature criterion.
     */
    public static List<ValidationCriterion<? super OSCISignature, ? super OSCISignatureValidationResult, ? super OSCIValidationContext>> getAllKnownSignatureValidationCriteria()
    {
        List<ValidationCriterion<? super OSCISignature, ? super OSCISignatureValidationResult, ? super OSCIValidationContext>> criterionList =
                new ArrayList<>();
        criterionList.add(new CheckAllContentsSigned());
        return criterionList;
    }

    /**
     * Builds a new list on each call with two document criteria, one for encrypted data and one
     * for duplicate reference IDs, so callers can modify their copy.
     */
    public static List<ObjectValidationCriterion<? super OSCIContainer, ? super OSCIDocumentValidationResult>> getAllKnownDocumentValidationCriteria()
    {
        List<ObjectValidationCriterion<? super OSCIContainer, ? super OSCIDocumentValidationResult>> criterionList =
                new ArrayList<>();
        criterionList.add(new CheckForEncryptedDatas());
        criterionList.add(new CheckForDuplicateReferenceIds());
        return criterionList;
    }

    @Override
    protected OSCIDocumentValidationResult createResultStructure(ObjectToValidate<?> objectToValidate)
    {
        OSCIDocumentValidationResult res = new OSCIDocumentValidationResult();
        res.setObjectTypeID(Plugin.PluginID.VALIDATE_OSCI.getID());
        return res;
    }

    @Override
    protected OSCISignatureValidationResult createSignatureValidationResultStructure()
    {
        return new OSCISignatureValidationResult();
    }

    /**
     * Static and shared by all plugin instances; it is created on first use inside
     * getDocumentDataExtractor.
     */
    private static DataExtractor<? super OSCIContainer, ? super OSCIDocumentValidationResult> docDataExtractor;

    private static DataExtractor<? super OSCISignature, ? super OSCISignatureValidationResult> sigDataExtractor;

    @Override
    public OSCIValidationContext createContext(OSCISignature signature, ValidationPolicyType policy)
    {
        return new OSCIValidationContext(policy);
    }

    public DataExtractor<? super OSCIContainer, ? super OSCIDocumentValidationResult> getDocumentDataExtractor()
    {
        // Locking on the class object ensures that concurrent first calls create only one shared
        // extractor.
        synchronized ( OSCIPlugin.class )
        {
            if ( docDataExtractor == null )
            {
                docDataExtractor = new OSCIDataExtractor();
            }
            return docDataExtractor;
        }
    }

    public DataExtractor<? super OSCISignature, ? super OSCISignatureValidationResult> getSignatureDataExtractor()
    {
        synchronized ( OSCIPlugin.class )
        {
            if ( sigDataExtractor == null )
            {
                // The anonymous subclass runs the default extraction first and then copies the
                // OSCI signature role into the result.
                sigDataExtractor = new DefaultContentSignatureDataExtractor<OSCISignature, OSCISignatureValidationResult>()
                {

                    @Override
                    public void extractData(OSCISignature source, OSCISignatureValidationResult destination)
                    {
                        super.extractData(source, destination);
                        destination.setOsciSignatureRole(source.getOSCISignatureRole());
                    }
                };
            }
            return sigDataExtractor;
        }
    }

}
