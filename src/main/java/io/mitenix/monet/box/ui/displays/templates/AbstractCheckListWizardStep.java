/*
 * Builds the form for one checklist wizard step from fixed controls: an attachment stamp, a block
 * of section controls and a block of field editors. The section block holds a title, an info text,
 * a pair of buttons (Skip section, Fill in section) and a default block with a Continue button.
 * The field block holds a title, info, text, number and date editors, an option picker with
 * search, a multi-option editor, Accept and Reject buttons, a multiline note with a photo, a photo
 * with a label, a signature, a growing list of package files with an Add file button, and a Skip
 * button. init registers the three direct children and copies every nested control into flat
 * fields; remove unregisters the three, and each block's unregister cascades to its own children.
 */
package io.mitenix.monet.box.ui.displays.templates;

import io.mitenix.alexandria.core.Box;
import io.mitenix.alexandria.ui.displays.components.Action;
import io.mitenix.alexandria.ui.displays.components.Actionable;
import io.mitenix.alexandria.ui.displays.components.Block;
import io.mitenix.alexandria.ui.displays.components.DateEditable;
import io.mitenix.alexandria.ui.displays.components.DisplayStamp;
import io.mitenix.alexandria.ui.displays.components.ImageEditable;
import io.mitenix.alexandria.ui.displays.components.MultiOptionEditable;
import io.mitenix.alexandria.ui.displays.components.Multiple;
import io.mitenix.alexandria.ui.displays.components.NumberEditable;
import io.mitenix.alexandria.ui.displays.components.OptionEditable;
import io.mitenix.alexandria.ui.displays.components.SignatureEditable;
import io.mitenix.alexandria.ui.displays.components.Template;
import io.mitenix.alexandria.ui.displays.components.Text;
import io.mitenix.alexandria.ui.displays.components.TextCode;
import io.mitenix.alexandria.ui.displays.components.TextEditable;
import io.mitenix.alexandria.ui.displays.components.multiple.NonCollapsable;
import io.mitenix.alexandria.ui.displays.notifiers.ActionNotifier;
import io.mitenix.alexandria.ui.displays.notifiers.BlockNotifier;
import io.mitenix.alexandria.ui.displays.notifiers.DateEditableNotifier;
import io.mitenix.alexandria.ui.displays.notifiers.DisplayStampNotifier;
import io.mitenix.alexandria.ui.displays.notifiers.ImageEditableNotifier;
import io.mitenix.alexandria.ui.displays.notifiers.MultiOptionEditableNotifier;
import io.mitenix.alexandria.ui.displays.notifiers.NumberEditableNotifier;
import io.mitenix.alexandria.ui.displays.notifiers.OptionEditableNotifier;
import io.mitenix.alexandria.ui.displays.notifiers.SignatureEditableNotifier;
import io.mitenix.alexandria.ui.displays.notifiers.TemplateNotifier;
import io.mitenix.alexandria.ui.displays.notifiers.TextCodeNotifier;
import io.mitenix.alexandria.ui.displays.notifiers.TextEditableNotifier;
import io.mitenix.alexandria.ui.displays.notifiers.TextNotifier;
import io.mitenix.monet.box.MonetBox;

import java.util.UUID;

public abstract class AbstractCheckListWizardStep<B extends Box> extends Template<TemplateNotifier, Void, B> {
	/**
	 * Stamp slot for an attachment display; unlike the two blocks it has no children to mirror.
	 */
	public AbstractCheckListWizardStep<B>.AttachmentStamp attachmentStamp;
	/**
	 * Holds the section controls; the seven fields after it mirror its children and grandchildren
	 * once init has run.
	 */
	public AbstractCheckListWizardStep<B>.SectionStepFields sectionStepFields;
	/**
	 * Mirrors like this are plain references copied in init; setting one registers nothing, and
	 * all stay null before init.
	 */
	public AbstractCheckListWizardStep<MonetBox>.SectionStepFields.SectionTitle sectionTitle;
	public AbstractCheckListWizardStep<MonetBox>.SectionStepFields.SectionInfo sectionInfo;
	public AbstractCheckListWizardStep<MonetBox>.SectionStepFields.OptionalSectionBlock optionalSectionBlock;
	/**
	 * Grandchild mirrors like this one are read through the intermediate block's field.
	 */
	public AbstractCheckListWizardStep<MonetBox>.SectionStepFields.OptionalSectionBlock.OptionalSkipSection optionalSkipSection;
	public AbstractCheckListWizardStep<MonetBox>.SectionStepFields.OptionalSectionBlock.OptionalContinueSection optionalContinueSection;
	public AbstractCheckListWizardStep<MonetBox>.SectionStepFields.DefaultSectionBlock defaultSectionBlock;
	public AbstractCheckListWizardStep<MonetBox>.SectionStepFields.DefaultSectionBlock.ContinueSection continueSection;
	/**
	 * Holds the field editors and buttons; the fields after it mirror its children and
	 * grandchildren.
	 */
	public AbstractCheckListWizardStep<B>.OtherStepFields otherStepFields;
	public AbstractCheckListWizardStep<MonetBox>.OtherStepFields.Title title;
	public AbstractCheckListWizardStep<MonetBox>.OtherStepFields.Info info;
	public AbstractCheckListWizardStep<MonetBox>.OtherStepFields.TextField textField;
	public AbstractCheckListWizardStep<MonetBox>.OtherStepFields.NumberField numberField;
	public AbstractCheckListWizardStep<MonetBox>.OtherStepFields.DateField dateField;
	public AbstractCheckListWizardStep<MonetBox>.OtherStepFields.OptionFieldBlock optionFieldBlock;
	public AbstractCheckListWizardStep<MonetBox>.OtherStepFields.OptionFieldBlock.OptionFieldSearch optionFieldSearch;
	public AbstractCheckListWizardStep<MonetBox>.OtherStepFields.OptionFieldBlock.OptionField optionField;
	public AbstractCheckListWizardStep<MonetBox>.OtherStepFields.OptionFieldBlock.SelectedOptionField selectedOptionField;
	public AbstractCheckListWizardStep<MonetBox>.OtherStepFields.MultiOptionField multiOptionField;
	public AbstractCheckListWizardStep<MonetBox>.OtherStepFields.ValidationFieldBlock validationFieldBlock;
	public AbstractCheckListWizardStep<MonetBox>.OtherStepFields.ValidationFieldBlock.AcceptValidation acceptValidation;
	public AbstractCheckListWizardStep<MonetBox>.OtherStepFields.ValidationFieldBlock.RejectValidation rejectValidation;
	public AbstractCheckListWizardStep<MonetBox>.OtherStepFields.NoteFieldBlock noteFieldBlock;
	public AbstractCheckListWizardStep<MonetBox>.OtherStepFields.NoteFieldBlock.NoteField noteField;
	public AbstractCheckListWizardStep<MonetBox>.OtherStepFields.NoteFieldBlock.NotePhotoField notePhotoField;
	public AbstractCheckListWizardStep<MonetBox>.OtherStepFields.PhotoFieldBlock photoFieldBlock;
	public AbstractCheckListWizardStep<MonetBox>.OtherStepFields.PhotoFieldBlock.PhotoField photoField;
	public AbstractCheckListWizardStep<MonetBox>.OtherStepFields.PhotoFieldBlock.PhotoLabelField photoLabelField;
	public AbstractCheckListWizardStep<MonetBox>.OtherStepFields.SignatureFieldBlock signatureFieldBlock;
	public AbstractCheckListWizardStep<MonetBox>.OtherStepFields.SignatureFieldBlock.SignatureField signatureField;
	public AbstractCheckListWizardStep<MonetBox>.OtherStepFields.PackageFieldBlock packageFieldBlock;
	public AbstractCheckListWizardStep<MonetBox>.OtherStepFields.PackageFieldBlock.PackageField packageField;
	public AbstractCheckListWizardStep<MonetBox>.OtherStepFields.PackageFieldBlock.PackageFieldAdd packageFieldAdd;
	/**
	 * Skip is a direct child of the field block, so its mirror needs no intermediate block.
	 */
	public AbstractCheckListWizardStep<MonetBox>.OtherStepFields.SkipStep skipStep;

	public AbstractCheckListWizardStep(B box) {
		super(box);
		// The template id is fixed in the constructor, before init registers any child.
		id("checkListWizardStep");
	}

	@Override
	public void init() {
		// Base initialisation runs before any child is registered.
		super.init();
		// Each child is created only while its field is null, so a second init keeps the existing
		// instances and a field set before init is kept instead of replaced.
		if (attachmentStamp == null) attachmentStamp = register(new AttachmentStamp(box()).<AttachmentStamp>id("a1475457455").owner(this));
		if (sectionStepFields == null) sectionStepFields = register(new SectionStepFields(box()).<SectionStepFields>id("a_1431713031").owner(this));
		// The mirrors read the block's fields right after register, so they hold whatever the
		// block has set by then.
		if (sectionStepFields != null) sectionTitle = sectionStepFields.sectionTitle;
		if (sectionStepFields != null) sectionInfo = sectionStepFields.sectionInfo;
		if (sectionStepFields != null) optionalSectionBlock = sectionStepFields.optionalSectionBlock;
		// The check on the just-copied mirror means these grandchildren are read only when the
		// intermediate block exists, which also guarantees sectionStepFields is non-null.
		if (optionalSectionBlock != null) optionalSkipSection = sectionStepFields.optionalSectionBlock.optionalSkipSection;
		if (optionalSectionBlock != null) optionalContinueSection = sectionStepFields.optionalSectionBlock.optionalContinueSection;
		if (sectionStepFields != null) defaultSectionBlock = sectionStepFields.defaultSectionBlock;
		// Same pattern for the default block's single Continue button.
		if (defaultSectionBlock != null) continueSection = sectionStepFields.defaultSectionBlock.continueSection;
		// The field block is registered only after every section mirror has been copied.
		if (otherStepFields == null) otherStepFields = register(new OtherStepFields(box()).<OtherStepFields>id("a206563620").owner(this));
		if (otherStepFields != null) title = otherStepFields.title;
		if (otherStepFields != null) info = otherStepFields.info;
		if (otherStepFields != null) textField = otherStepFields.textField;
		if (otherStepFields != null) numberField = otherStepFields.numberField;
		if (otherStepFields != null) dateField = otherStepFields.dateField;
		if (otherStepFields != null) optionFieldBlock = otherStepFields.optionFieldBlock;
		// The search, picker and selected-text mirrors come through optionFieldBlock and are
		// skipped when that mirror is null.
		if (optionFieldBlock != null) optionFieldSearch = otherStepFields.optionFieldBlock.optionFieldSearch;
		if (optionFieldBlock != null) optionField = otherStepFields.optionFieldBlock.optionField;
		if (optionFieldBlock != null) selectedOptionField = otherStepFields.optionFieldBlock.selectedOptionField;
		if (otherStepFields != null) multiOptionField = otherStepFields.multiOptionField;
		if (otherStepFields != null) validationFieldBlock = otherStepFields.validationFieldBlock;
		// Accept and Reject are reached through the validation block.
		if (validationFieldBlock != null) acceptValidation = otherStepFields.validationFieldBlock.acceptValidation;
		if (validationFieldBlock != null) rejectValidation = otherStepFields.validationFieldBlock.rejectValidation;
		if (otherStepFields != null) noteFieldBlock = otherStepFields.noteFieldBlock;
		// Note text and note photo come through the note block.
		if (noteFieldBlock != null) noteField = otherStepFields.noteFieldBlock.noteField;
		if (noteFieldBlock != null) notePhotoField = otherStepFields.noteFieldBlock.notePhotoField;
		if (otherStepFields != null) photoFieldBlock = otherStepFields.photoFieldBlock;
		// The photo editor and its label come through the photo block.
		if (photoFieldBlock != null) photoField = otherStepFields.photoFieldBlock.photoField;
		if (photoFieldBlock != null) photoLabelField = otherStepFields.photoFieldBlock.photoLabelField;
		if (otherStepFields != null) signatureFieldBlock = otherStepFields.signatureFieldBlock;
		// The signature block has a single child.
		if (signatureFieldBlock != null) signatureField = otherStepFields.signatureFieldBlock.signatureField;
		if (otherStepFields != null) packageFieldBlock = otherStepFields.packageFieldBlock;
		// The package list and its Add file button come through the package block.
		if (packageFieldBlock != null) packageField = otherStepFields.packageFieldBlock.packageField;
		if (packageFieldBlock != null) packageFieldAdd = otherStepFields.packageFieldBlock.packageFieldAdd;
		if (otherStepFields != null) skipStep = otherStepFields.skipStep;
	}

	@Override
	public void remove() {
		// Base removal runs first; then the three direct children are unregistered, and their own
		// unregister overrides take down every nested control, so the mirrors need no separate
		// call.
		super.remove();
		if (attachmentStamp != null) attachmentStamp.unregister();
		if (sectionStepFields != null) sectionStepFields.unregister();
		if (otherStepFields != null) otherStepFields.unregister();
	}

	/**
	 * Adds nothing to the base stamp; it takes the step's box type.
	 */
	public class AttachmentStamp extends DisplayStamp<DisplayStampNotifier, B> {
		public AttachmentStamp(B box) {
			super(box);
		}
	}

	/**
	 * Block of section-level controls; its init registers four children whose owner is the
	 * enclosing step template, not this block.
	 */
	public class SectionStepFields extends Block<BlockNotifier, B> {
		public AbstractCheckListWizardStep<MonetBox>.SectionStepFields.SectionTitle sectionTitle;
		public AbstractCheckListWizardStep<MonetBox>.SectionStepFields.SectionInfo sectionInfo;
		public AbstractCheckListWizardStep<MonetBox>.SectionStepFields.OptionalSectionBlock optionalSectionBlock;
		public AbstractCheckListWizardStep<MonetBox>.SectionStepFields.DefaultSectionBlock defaultSectionBlock;

		public SectionStepFields(B box) {
			super(box);
		}

		@Override
		public void init() {
			super.init();
			// The id strings are fixed, so each control carries the same id in every step
			// instance.
			if (sectionTitle == null) sectionTitle = register(new SectionTitle(box()).<SectionTitle>id("a_1837737084").owner(AbstractCheckListWizardStep.this));
			if (sectionInfo == null) sectionInfo = register(new SectionInfo(box()).<SectionInfo>id("a1741510146").owner(AbstractCheckListWizardStep.this));
			if (optionalSectionBlock == null) optionalSectionBlock = register(new OptionalSectionBlock(box()).<OptionalSectionBlock>id("a645131321").owner(AbstractCheckListWizardStep.this));
			if (defaultSectionBlock == null) defaultSectionBlock = register(new DefaultSectionBlock(box()).<DefaultSectionBlock>id("a598304600").owner(AbstractCheckListWizardStep.this));
		}

		@Override
		public void unregister() {
			// The block unregisters itself before its children, the order every block in this
			// template uses.
			super.unregister();
			if (sectionTitle != null) sectionTitle.unregister();
			if (sectionInfo != null) sectionInfo.unregister();
			if (optionalSectionBlock != null) optionalSectionBlock.unregister();
			if (defaultSectionBlock != null) defaultSectionBlock.unregister();
		}

		/**
		 * Plain text for the section title.
		 */
		public class SectionTitle extends Text<TextNotifier, B> {
			public SectionTitle(B box) {
				super(box);
			}
		}

		/**
		 * TextCode rather than Text for the section info.
		 */
		public class SectionInfo extends TextCode<TextCodeNotifier, B> {
			public SectionInfo(B box) {
				super(box);
			}
		}

		/**
		 * Pair of buttons offered for an optional section.
		 */
		public class OptionalSectionBlock extends Block<BlockNotifier, B> {
			public AbstractCheckListWizardStep<MonetBox>.SectionStepFields.OptionalSectionBlock.OptionalSkipSection optionalSkipSection;
			public AbstractCheckListWizardStep<MonetBox>.SectionStepFields.OptionalSectionBlock.OptionalContinueSection optionalContinueSection;

			public OptionalSectionBlock(B box) {
				super(box);
			}

			@Override
			public void init() {
				super.init();
				// Both buttons are owned by the step template, like every control here.
				if (optionalSkipSection == null) optionalSkipSection = register(new OptionalSkipSection(box()).<OptionalSkipSection>id("a1661537973").owner(AbstractCheckListWizardStep.this));
				if (optionalContinueSection == null) optionalContinueSection = register(new OptionalContinueSection(box()).<OptionalContinueSection>id("a1383803661").owner(AbstractCheckListWizardStep.this));
			}

			@Override
			public void unregister() {
				super.unregister();
				if (optionalSkipSection != null) optionalSkipSection.unregister();
				if (optionalContinueSection != null) optionalContinueSection.unregister();
			}

			/**
			 * Button titled "Skip section".
			 */
			public class OptionalSkipSection extends Action<ActionNotifier, B> {
				public OptionalSkipSection(B box) {
					super(box);
					_title("Skip section");
					// The mode is looked up with valueOf, so the string must name an
					// Actionable.Mode constant exactly or construction throws
					// IllegalArgumentException; every button in this template uses "Button".
					_mode(Actionable.Mode.valueOf("Button"));
				}
			}

			/**
			 * Button titled "Fill in section", the counterpart of the skip button.
			 */
			public class OptionalContinueSection extends Action<ActionNotifier, B> {
				public OptionalContinueSection(B box) {
					super(box);
					_title("Fill in section");
					_mode(Actionable.Mode.valueOf("Button"));
				}
			}
		}

		/**
		 * Block with a single Continue button, next to the optional block among the section
		 * controls.
		 */
		public class DefaultSectionBlock extends Block<BlockNotifier, B> {
			public AbstractCheckListWizardStep<MonetBox>.SectionStepFields.DefaultSectionBlock.ContinueSection continueSection;

			public DefaultSectionBlock(B box) {
				super(box);
			}

			@Override
			public void init() {
				super.init();
				if (continueSection == null) continueSection = register(new ContinueSection(box()).<ContinueSection>id("a_911627891").owner(AbstractCheckListWizardStep.this));
			}

			@Override
			public void unregister() {
				super.unregister();
				if (continueSection != null) continueSection.unregister();
			}

			/**
			 * Button titled "Continue".
			 */
			public class ContinueSection extends Action<ActionNotifier, B> {
				public ContinueSection(B box) {
					super(box);
					_title("Continue");
					_mode(Actionable.Mode.valueOf("Button"));
				}
			}
		}
	}

	/**
	 * Block of the step's editors and buttons, with thirteen direct children registered in
	 * declaration order.
	 */
	public class OtherStepFields extends Block<BlockNotifier, B> {
		public AbstractCheckListWizardStep<MonetBox>.OtherStepFields.Title title;
		public AbstractCheckListWizardStep<MonetBox>.OtherStepFields.Info info;
		public AbstractCheckListWizardStep<MonetBox>.OtherStepFields.TextField textField;
		public AbstractCheckListWizardStep<MonetBox>.OtherStepFields.NumberField numberField;
		public AbstractCheckListWizardStep<MonetBox>.OtherStepFields.DateField dateField;
		public AbstractCheckListWizardStep<MonetBox>.OtherStepFields.OptionFieldBlock optionFieldBlock;
		public AbstractCheckListWizardStep<MonetBox>.OtherStepFields.MultiOptionField multiOptionField;
		public AbstractCheckListWizardStep<MonetBox>.OtherStepFields.ValidationFieldBlock validationFieldBlock;
		public AbstractCheckListWizardStep<MonetBox>.OtherStepFields.NoteFieldBlock noteFieldBlock;
		public AbstractCheckListWizardStep<MonetBox>.OtherStepFields.PhotoFieldBlock photoFieldBlock;
		public AbstractCheckListWizardStep<MonetBox>.OtherStepFields.SignatureFieldBlock signatureFieldBlock;
		public AbstractCheckListWizardStep<MonetBox>.OtherStepFields.PackageFieldBlock packageFieldBlock;
		public AbstractCheckListWizardStep<MonetBox>.OtherStepFields.SkipStep skipStep;

		public OtherStepFields(B box) {
			super(box);
		}

		@Override
		public void init() {
			super.init();
			// As in the section block, each child is created only while its field is null and is
			// owned by the step template.
			if (title == null) title = register(new Title(box()).<Title>id("a_37379481").owner(AbstractCheckListWizardStep.this));
			if (info == null) info = register(new Info(box()).<Info>id("a_1109907777").owner(AbstractCheckListWizardStep.this));
			if (textField == null) textField = register(new TextField(box()).<TextField>id("a_1006141348").owner(AbstractCheckListWizardStep.this));
			if (numberField == null) numberField = register(new NumberField(box()).<NumberField>id("a1881437184").owner(AbstractCheckListWizardStep.this));
			if (dateField == null) dateField = register(new DateField(box()).<DateField>id("a_217432453").owner(AbstractCheckListWizardStep.this));
			if (optionFieldBlock == null) optionFieldBlock = register(new OptionFieldBlock(box()).<OptionFieldBlock>id("a_928708967").owner(AbstractCheckListWizardStep.this));
			if (multiOptionField == null) multiOptionField = register(new MultiOptionField(box()).<MultiOptionField>id("a_2078417123").owner(AbstractCheckListWizardStep.this));
			if (validationFieldBlock == null) validationFieldBlock = register(new ValidationFieldBlock(box()).<ValidationFieldBlock>id("a_1178083043").owner(AbstractCheckListWizardStep.this));
			if (noteFieldBlock == null) noteFieldBlock = register(new NoteFieldBlock(box()).<NoteFieldBlock>id("a_482761194").owner(AbstractCheckListWizardStep.this));
			if (photoFieldBlock == null) photoFieldBlock = register(new PhotoFieldBlock(box()).<PhotoFieldBlock>id("a_1595917100").owner(AbstractCheckListWizardStep.this));
			if (signatureFieldBlock == null) signatureFieldBlock = register(new SignatureFieldBlock(box()).<SignatureFieldBlock>id("a_1807456166").owner(AbstractCheckListWizardStep.this));
			if (packageFieldBlock == null) packageFieldBlock = register(new PackageFieldBlock(box()).<PackageFieldBlock>id("a_357330392").owner(AbstractCheckListWizardStep.this));
			if (skipStep == null) skipStep = register(new SkipStep(box()).<SkipStep>id("a_1455039876").owner(AbstractCheckListWizardStep.this));
		}

		@Override
		public void unregister() {
			// Base unregister runs first, then the children in registration order; the nested
			// blocks cascade further.
			super.unregister();
			if (title != null) title.unregister();
			if (info != null) info.unregister();
			if (textField != null) textField.unregister();
			if (numberField != null) numberField.unregister();
			if (dateField != null) dateField.unregister();
			if (optionFieldBlock != null) optionFieldBlock.unregister();
			if (multiOptionField != null) multiOptionField.unregister();
			if (validationFieldBlock != null) validationFieldBlock.unregister();
			if (noteFieldBlock != null) noteFieldBlock.unregister();
			if (photoFieldBlock != null) photoFieldBlock.unregister();
			if (signatureFieldBlock != null) signatureFieldBlock.unregister();
			if (packageFieldBlock != null) packageFieldBlock.unregister();
			if (skipStep != null) skipStep.unregister();
		}

		/**
		 * Plain text for the step title.
		 */
		public class Title extends Text<TextNotifier, B> {
			public Title(B box) {
				super(box);
			}
		}

		/**
		 * TextCode for the step info, matching the section info.
		 */
		public class Info extends TextCode<TextCodeNotifier, B> {
			public Info(B box) {
				super(box);
			}
		}

		/**
		 * Single-line text editor, unlike NoteField, which switches multiline on.
		 */
		public class TextField extends TextEditable<TextEditableNotifier, B> {
			public TextField(B box) {
				super(box);
			}
		}

		/**
		 * Numeric editor.
		 */
		public class NumberField extends NumberEditable<NumberEditableNotifier, B> {
			public NumberField(B box) {
				super(box);
			}
		}

		/**
		 * Date editor.
		 */
		public class DateField extends DateEditable<DateEditableNotifier, B> {
			public DateField(B box) {
				super(box);
			}
		}

		/**
		 * Option picker built from a search box, a single-choice editor and a plain text.
		 */
		public class OptionFieldBlock extends Block<BlockNotifier, B> {
			public AbstractCheckListWizardStep<MonetBox>.OtherStepFields.OptionFieldBlock.OptionFieldSearch optionFieldSearch;
			public AbstractCheckListWizardStep<MonetBox>.OtherStepFields.OptionFieldBlock.OptionField optionField;
			public AbstractCheckListWizardStep<MonetBox>.OtherStepFields.OptionFieldBlock.SelectedOptionField selectedOptionField;

			public OptionFieldBlock(B box) {
				super(box);
			}

			@Override
			public void init() {
				super.init();
				// Registered as search, options, selection, and unregistered in the same order.
				if (optionFieldSearch == null) optionFieldSearch = register(new OptionFieldSearch(box()).<OptionFieldSearch>id("a1754621212").owner(AbstractCheckListWizardStep.this));
				if (optionField == null) optionField = register(new OptionField(box()).<OptionField>id("a785130068").owner(AbstractCheckListWizardStep.this));
				if (selectedOptionField == null) selectedOptionField = register(new SelectedOptionField(box()).<SelectedOptionField>id("a2110880185").owner(AbstractCheckListWizardStep.this));
			}

			@Override
			public void unregister() {
				super.unregister();
				if (optionFieldSearch != null) optionFieldSearch.unregister();
				if (optionField != null) optionField.unregister();
				if (selectedOptionField != null) selectedOptionField.unregister();
			}

			/**
			 * Free-text editor used as the option search box.
			 */
			public class OptionFieldSearch extends TextEditable<TextEditableNotifier, B> {
				public OptionFieldSearch(B box) {
					super(box);
				}
			}

			/**
			 * Single-choice option editor.
			 */
			public class OptionField extends OptionEditable<OptionEditableNotifier, B> {
				public OptionField(B box) {
					super(box);
				}
			}

			/**
			 * Plain text, not an editor, shown beside the option editor.
			 */
			public class SelectedOptionField extends Text<TextNotifier, B> {
				public SelectedOptionField(B box) {
					super(box);
				}
			}
		}

		/**
		 * Multi-choice editor, a direct child of the field block unlike the single-choice picker.
		 */
		public class MultiOptionField extends MultiOptionEditable<MultiOptionEditableNotifier, B> {
			public MultiOptionField(B box) {
				super(box);
			}
		}

		/**
		 * Holds the Accept and Reject buttons.
		 */
		public class ValidationFieldBlock extends Block<BlockNotifier, B> {
			public AbstractCheckListWizardStep<MonetBox>.OtherStepFields.ValidationFieldBlock.AcceptValidation acceptValidation;
			public AbstractCheckListWizardStep<MonetBox>.OtherStepFields.ValidationFieldBlock.RejectValidation rejectValidation;

			public ValidationFieldBlock(B box) {
				super(box);
			}

			@Override
			public void init() {
				super.init();
				if (acceptValidation == null) acceptValidation = register(new AcceptValidation(box()).<AcceptValidation>id("a_1972412366").owner(AbstractCheckListWizardStep.this));
				if (rejectValidation == null) rejectValidation = register(new RejectValidation(box()).<RejectValidation>id("a31526409").owner(AbstractCheckListWizardStep.this));
			}

			@Override
			public void unregister() {
				super.unregister();
				if (acceptValidation != null) acceptValidation.unregister();
				if (rejectValidation != null) rejectValidation.unregister();
			}

			/**
			 * Button titled "Accept".
			 */
			public class AcceptValidation extends Action<ActionNotifier, B> {
				public AcceptValidation(B box) {
					super(box);
					_title("Accept");
					_mode(Actionable.Mode.valueOf("Button"));
				}
			}

			/**
			 * Button titled "Reject".
			 */
			public class RejectValidation extends Action<ActionNotifier, B> {
				public RejectValidation(B box) {
					super(box);
					_title("Reject");
					_mode(Actionable.Mode.valueOf("Button"));
				}
			}
		}

		/**
		 * Pairs a note text with a photo.
		 */
		public class NoteFieldBlock extends Block<BlockNotifier, B> {
			public AbstractCheckListWizardStep<MonetBox>.OtherStepFields.NoteFieldBlock.NoteField noteField;
			public AbstractCheckListWizardStep<MonetBox>.OtherStepFields.NoteFieldBlock.NotePhotoField notePhotoField;

			public NoteFieldBlock(B box) {
				super(box);
			}

			@Override
			public void init() {
				super.init();
				if (noteField == null) noteField = register(new NoteField(box()).<NoteField>id("a1812400311").owner(AbstractCheckListWizardStep.this));
				if (notePhotoField == null) notePhotoField = register(new NotePhotoField(box()).<NotePhotoField>id("a_1563596725").owner(AbstractCheckListWizardStep.this));
			}

			@Override
			public void unregister() {
				super.unregister();
				if (noteField != null) noteField.unregister();
				if (notePhotoField != null) notePhotoField.unregister();
			}

			public class NoteField extends TextEditable<TextEditableNotifier, B> {
				public NoteField(B box) {
					super(box);
					// Multiline is set in the constructor, before init, so the editor starts out
					// multiline.
					this._multiline(true);
				}
			}

			/**
			 * Image editor kept in the note block.
			 */
			public class NotePhotoField extends ImageEditable<ImageEditableNotifier, B> {
				public NotePhotoField(B box) {
					super(box);
				}
			}
		}

		/**
		 * Pairs an image editor with a text editor for its label.
		 */
		public class PhotoFieldBlock extends Block<BlockNotifier, B> {
			public AbstractCheckListWizardStep<MonetBox>.OtherStepFields.PhotoFieldBlock.PhotoField photoField;
			public AbstractCheckListWizardStep<MonetBox>.OtherStepFields.PhotoFieldBlock.PhotoLabelField photoLabelField;

			public PhotoFieldBlock(B box) {
				super(box);
			}

			@Override
			public void init() {
				super.init();
				if (photoField == null) photoField = register(new PhotoField(box()).<PhotoField>id("a1169208121").owner(AbstractCheckListWizardStep.this));
				if (photoLabelField == null) photoLabelField = register(new PhotoLabelField(box()).<PhotoLabelField>id("a476309383").owner(AbstractCheckListWizardStep.this));
			}

			@Override
			public void unregister() {
				super.unregister();
				if (photoField != null) photoField.unregister();
				if (photoLabelField != null) photoLabelField.unregister();
			}

			/**
			 * Image editor for the photo itself.
			 */
			public class PhotoField extends ImageEditable<ImageEditableNotifier, B> {
				public PhotoField(B box) {
					super(box);
				}
			}

			/**
			 * Single-line text editor for the label.
			 */
			public class PhotoLabelField extends TextEditable<TextEditableNotifier, B> {
				public PhotoLabelField(B box) {
					super(box);
				}
			}
		}

		/**
		 * Block that wraps a single signature editor.
		 */
		public class SignatureFieldBlock extends Block<BlockNotifier, B> {
			public AbstractCheckListWizardStep<MonetBox>.OtherStepFields.SignatureFieldBlock.SignatureField signatureField;

			public SignatureFieldBlock(B box) {
				super(box);
			}

			@Override
			public void init() {
				super.init();
				if (signatureField == null) signatureField = register(new SignatureField(box()).<SignatureField>id("a1838476275").owner(AbstractCheckListWizardStep.this));
			}

			@Override
			public void unregister() {
				super.unregister();
				if (signatureField != null) signatureField.unregister();
			}

			/**
			 * Signature editor.
			 */
			public class SignatureField extends SignatureEditable<SignatureEditableNotifier, B> {
				public SignatureField(B box) {
					super(box);
				}
			}
		}

		/**
		 * Holds the list of package files and the Add file button.
		 */
		public class PackageFieldBlock extends Block<BlockNotifier, B> {
			public AbstractCheckListWizardStep<MonetBox>.OtherStepFields.PackageFieldBlock.PackageField packageField;
			public AbstractCheckListWizardStep<MonetBox>.OtherStepFields.PackageFieldBlock.PackageFieldAdd packageFieldAdd;

			public PackageFieldBlock(B box) {
				super(box);
			}

			@Override
			public void init() {
				super.init();
				// box() is cast to MonetBox because PackageField is fixed to that box type; a step
				// built on another box type fails here with ClassCastException.
				if (packageField == null) packageField = register(new PackageField((MonetBox) box()).<PackageField>id("a_83207835").owner(AbstractCheckListWizardStep.this));
				if (packageFieldAdd == null) packageFieldAdd = register(new PackageFieldAdd(box()).<PackageFieldAdd>id("a_648417028").owner(AbstractCheckListWizardStep.this));
			}

			@Override
			public void unregister() {
				super.unregister();
				if (packageField != null) packageField.unregister();
				if (packageFieldAdd != null) packageFieldAdd.unregister();
			}

			/**
			 * Growable list of CheckListWizardStepPackageFile displays with Void as the per-item
			 * value, so items carry no data of their own.
			 */
			public class PackageField extends Multiple<MonetBox, CheckListWizardStepPackageFile, Void> implements NonCollapsable<MonetBox, CheckListWizardStepPackageFile, Void> {
				public PackageField(MonetBox box) {
					super(box);
				}

				/**
				 * The Void argument is always null and ignored; each call makes a new child.
				 */
				@Override
				public CheckListWizardStepPackageFile add(Void value) {
					CheckListWizardStepPackageFile child = new CheckListWizardStepPackageFile((MonetBox) box());
					// A random UUID keeps each added child's id distinct from its siblings, which
					// are all built the same way.
					child.id(UUID.randomUUID().toString());
					// Children live under the container name "packageField"; remove and clear use
					// the same name, and any other name would miss them.
					add(child, "packageField");
					// The front end is notified only after the child is attached.
					notifyAdd(child);
					// Returns the child so the caller can set it up.
					return child;
				}

				@Override
				public void remove(CheckListWizardStepPackageFile child) {
					// Removes by the same container name used in add.
					removeChild(child, "packageField");
				}

				public void clear() {
					// Drops every child held under "packageField".
					super.clear("packageField");
				}
			}

			/**
			 * Button titled "Add file".
			 */
			public class PackageFieldAdd extends Action<ActionNotifier, B> {
				public PackageFieldAdd(B box) {
					super(box);
					_title("Add file");
					_mode(Actionable.Mode.valueOf("Button"));
				}
			}
		}

		/**
		 * Button titled "Skip", a direct child of the field block.
		 */
		public class SkipStep extends Action<ActionNotifier, B> {
			public SkipStep(B box) {
				super(box);
				_title("Skip");
				_mode(Actionable.Mode.valueOf("Button"));
			}
		}
	}
}
